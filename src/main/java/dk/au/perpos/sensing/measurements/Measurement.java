package dk.au.perpos.sensing.measurements;

import java.util.UUID;

/**
 * Interface for measurements in the PerPos sensing module. The measurements
 * both carry data and time at which the measurement took place.
 * 
 * 
 */
public interface Measurement {

	/**
	 * Get the time of the measurement in milliseconds since 1970 (standard
	 * UNIX).
	 * 
	 * @return The time when the measurement was done.
	 */
	public long getTimeOfMeasurement();

	/**
	 * Identifies this measurement; implementations either generate a random UUID or take one
	 * given, so copies can share an ID.
	 */
	public UUID getID();

	/**
	 * Get the raw data of measurement. 
	 * For strongly typed measurements there should be an associated utility class to convert the raw data to a string representation.
	 * For non strongly typed measurements a string representation should be made available by the implementation itself.
	 * 
	 * @return The data as an object.
	 */
	public Object getData();
}
