/*
 * Holds one accelerometer reading as an immutable value: a timestamp, an optional minimum and
 * maximum for each of roll, pitch and yaw, and an opaque raw-data object. A bound that was not
 * supplied is stored as NaN, and the matching isXxxSet method reports whether it carries a value.
 */
package dk.au.perpos.sensing.measurements.accelerometer;

import dk.au.perpos.sensing.measurements.Measurement;

import java.util.UUID;

/**
 * An AccelerometerMeasurement is an implementation of the Measurement interface 
 * for the typically XYZ measurements from an accelerometer. The interface can 
 * take measurements for every axis (roll, pitch and yaw).
 * 
 * 
 */
public class AccelerometerMeasurement implements Measurement {

	private final long time;
	/**
	 * Each range bound is NaN when it was not supplied.
	 */
	private final double minYaw;
	private final double maxYaw;
	private final double minPitch;
	private final double maxPitch;
	private final double minRoll;
	private final double maxRoll;
	private final Object rawData;
	private final UUID id;

	/**
	 * Draws a fresh random UUID, so two readings built from equal values still have distinct IDs.
	 */
	public AccelerometerMeasurement(long timeOfMeasurement, double minRoll,
			double maxRoll, double minPitch, double maxPitch,
			double minYaw, double maxYaw, Object rawData) {
		this.time = timeOfMeasurement;
		this.minYaw = minYaw;
		this.maxYaw = maxYaw;
		this.minPitch = minPitch;
		this.maxPitch = maxPitch;
		this.minRoll = minRoll;
		this.maxRoll = maxRoll;
		this.rawData = rawData;
		this.id = UUID.randomUUID();
	}
	
	/**
	 * Keeps the caller's UUID instead of generating one, so a rebuilt measurement can carry an
	 * existing ID.
	 */
	public AccelerometerMeasurement(long timeOfMeasurement, double minRoll,
			double maxRoll, double minPitch, double maxPitch,
			double minYaw, double maxYaw, Object rawData, UUID id) {
		this.time = timeOfMeasurement;
		this.minYaw = minYaw;
		this.maxYaw = maxYaw;
		this.minPitch = minPitch;
		this.maxPitch = maxPitch;
		this.minRoll = minRoll;
		this.maxRoll = maxRoll;
		this.rawData = rawData;
		this.id = id;
	}

	
	/**
	 * NaN never equals itself, so isNaN is the only reliable test here; minRoll of Double.NaN
	 * gives false, while 0.0 gives true.
	 */
	public boolean isMinRollSet() { return (!Double.isNaN(this.minRoll)); }
	public boolean isMaxRollSet() { return (!Double.isNaN(this.maxRoll)); }
	
	public boolean isMinPitchSet() { return (!Double.isNaN(this.minPitch)); }
	public boolean isMaxPitchSet() { return (!Double.isNaN(this.maxPitch)); }
	
	public boolean isMinYawSet() { return (!Double.isNaN(this.minYaw)); }
	public boolean isMaxYawSet() { return (!Double.isNaN(this.maxYaw)); }
	
	public double getMinRoll() { return minRoll; }
	public double getMaxRoll() { return maxRoll; }
	
	public double getMinPitch() { return minPitch; }
	public double getMaxPitch() { return maxPitch; }
	
	public double getMinYaw() { return minYaw; }
	public double getMaxYaw() { return maxYaw; }
	
	/**
	 * Returns the same raw-data reference passed to the constructor.
	 */
	public Object getData() {
		return rawData;
	}

	public UUID getID() {
		return id;
	}

	public long getTimeOfMeasurement() {
		return time;
	}
}
