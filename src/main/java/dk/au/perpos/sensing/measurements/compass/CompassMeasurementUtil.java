package dk.au.perpos.sensing.measurements.compass;

/**
 * This is a utility class for the CompassMeasurement class. It provides methods
 * for converting across different data representations. Across different
 * programming languages, string, JSON, ect.
 * 
 * 
 */
public class CompassMeasurementUtil {

	/**
	 * Converts a CompassMeasurement object to a python readable representation
	 * that can be used in the sensing server.
	 * 
	 * @param measurement
	 *            The measurement to be converted.
	 * @return String representation of the measurement object as a valid python
	 *         dict.
	 */
	public static String getPythonRepresentation(CompassMeasurement measurement) {
		StringBuilder result = new StringBuilder();
		result.append("{");
		// Doubles print via Java's toString, so NaN and Infinity appear as those words. Example:
		// heading 90.5, time 10 gives {'heading': 90.5, 'time': 10}.
		result.append("'heading': " + measurement.getHeading() + ", ");
		result.append("'time': " + measurement.getTimeOfMeasurement());
		result.append("}");

		return result.toString();
	}

}
