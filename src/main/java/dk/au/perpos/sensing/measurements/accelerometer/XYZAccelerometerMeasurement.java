package dk.au.perpos.sensing.measurements.accelerometer;

import dk.au.perpos.sensing.measurements.Measurement;

import java.util.UUID;

/**
 * An XYZAccelerometerMeasurement is an implementation of the Measurement
 * interface for the acceleration along the x, y and z axes of an
 * accelerometer. The raw data is an array of the time stamp and the three axes.
 */
public class XYZAccelerometerMeasurement implements Measurement {

	private final long time;
	private final double x;
	private final double y;
	private final double z;
	/**
	 * Taken as given and not checked for null.
	 */
	private final UUID id;

	public XYZAccelerometerMeasurement(long timeOfMeasurement, double x,
			double y, double z, UUID id) {
		this.time = timeOfMeasurement;
		this.x = x;
		this.y = y;
		this.z = z;
		this.id = id;
	}

	@Override
	public Object getData() {
		// Order is time, x, y, z, boxed as a Long and three Doubles, e.g. {1000L, 0.0, 0.0, 9.81}.
		// A new array is made on each call.
		return new Object[] { time, x, y, z };
	}

	@Override
	public UUID getID() {
		return id;
	}

	@Override
	public long getTimeOfMeasurement() {
		return time;
	}

	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
}
