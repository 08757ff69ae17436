package dk.au.perpos.sensing.measurements.accelerometer;

/**
 * This is a utility class for the XYZAccelerometerMeasurement class. It provides
 * methods for converting across different data representations.
 * Across different programming languages, string, JSON, ect. 
 * 
 * 
 */
public class XYZAccelerometerMeasurementUtil {
	
	/**
	 * Converts a XYZAccelerometerMeasurement object to a python readable 
	 * representation that can be used in the sensing server.
	 * 
	 * @param measurement The measurement to be converted.
	 * @return String representation of the measurement object as a valid python dict.
	 */
	public static String getPythonRepresentation(XYZAccelerometerMeasurement measurement) {
		StringBuilder result = new StringBuilder();
		result.append("{");
		// Keys are written Z, Y, X as data_3, data_2, data_1, so data_1 is X. Example:
		// x=1.0,y=2.0,z=3.0,time=5 gives {'data_3': 3.0, 'data_2': 2.0, 'data_1': 1.0, 'time': 5}.
		result.append("'data_3': "+measurement.getZ() + ", ");
		result.append("'data_2': "+measurement.getY() + ", ");
		result.append("'data_1': "+measurement.getX() + ", ");
		result.append("'time': "+measurement.getTimeOfMeasurement());
		result.append("}");
		
		return result.toString();
	}
	
}
