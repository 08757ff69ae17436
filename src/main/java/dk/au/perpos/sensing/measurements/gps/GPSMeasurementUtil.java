/*
 * Provides static helpers for GPS data. One converts a ddmm.mm degrees-and-minutes value to
 * decimal degrees. The other renders a measurement as a Python dict literal with satellites,
 * position and course sub-dicts.
 */
package dk.au.perpos.sensing.measurements.gps;

import java.text.DecimalFormat;

public class GPSMeasurementUtil {
	

	public static double fromDegreesAndMinutesToDecimalDegrees(double decimalMinutes) {
		//converting from "ddmm.mm" to DD.DDDD

		double minutepart = decimalMinutes % 100; 
		// The cast binds before the division, so the value is truncated and then integer-divided.
		// For example, 5530.5 gives 55 degrees and 30.5 minutes, returning about 55.508333.
		int degreepart = (int) decimalMinutes / 100; 
		return degreepart + (minutepart / 60);

	}
	
	public static String getPythonRepresentation(GPSMeasurement measurement) {
		StringBuilder result = new StringBuilder();
		result.append("{");
		result.append("'satellites': {");
		// Unset values print as NaN or -1, the sentinels used by GPSMeasurement, not as Python
		// None.
		result.append("'horizontal_dop': "+ measurement.getHdop()+", ");
		result.append("'used_satellites': "+ measurement.getUsedSatellites()+", ");
		result.append("'vertical_dop': "+ measurement.getVdop()+", ");
		DecimalFormat threeDForm = new DecimalFormat("#.###");
		// Milliseconds become seconds with at most three decimals. Replacing a comma with a dot
		// keeps the literal valid when the default locale formats decimals with a comma.
		result.append("'time': "+ threeDForm.format(measurement.getTimeOfMeasurement()/1000.0).replace(',', '.') + ", ");
		result.append("'satellites': "+ measurement.getSatellites()+", ");
		result.append("'time_dop': "+ measurement.getTdop()+"}, ");
		result.append("'position': {");
		result.append("'latitude': "+ measurement.getPosition().getLatitude() + ", ");
		result.append("'altitude': "+ measurement.getPosition().getAltitudeOverWGS84Ellipsoid() + ", ");
		result.append("'vertical_accuracy': "+ measurement.getVerticalerror() + ", ");
		result.append("'longitude': "+ measurement.getPosition().getLongitude() + ", ");
		result.append("'horizontal_accuracy': "+ measurement.getHorizontalerror() + "}, ");
		result.append("'course': {");
		result.append("'speed': "+ measurement.getSpeed()+ ", ");
		result.append("'heading': "+ measurement.getHeading()+ ", ");
		result.append("'heading_accuracy': "+ measurement.getHeadingerror()+ ", ");
		result.append("'speed_accuracy': "+ measurement.getSpeederror() + "}");
		result.append("}");
		return result.toString();
		
		
		
	}

}
