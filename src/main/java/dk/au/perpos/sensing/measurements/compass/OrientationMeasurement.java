/*
 * Holds one orientation reading of azimuth, pitch and roll with its raw data, a timestamp and a
 * UUID that is either generated or passed in.
 */
package dk.au.perpos.sensing.measurements.compass;

import dk.au.perpos.sensing.measurements.Measurement;

import java.util.UUID;

/**
 * An OrientationMeasurement is an implementation of Measurement carrying
 * azimuth, pitch and roll values together with the raw data.
 * 
 * 
 */
public class OrientationMeasurement implements Measurement {

	private double azimuth;
	private double pitch;
	private double roll;

	private Object rawdata;
	/**
	 * Kept boxed, so the constructors accept a null time without failing.
	 */
	private Long time;
	private UUID id;

	public OrientationMeasurement(Long time, double azimuth, double pitch, double roll,
			Object rawdata) {
		this.time = time;
		this.azimuth = azimuth;
		this.pitch = pitch;
		this.roll = roll;
		this.rawdata = rawdata;

		this.id = UUID.randomUUID();
	}

	/**
	 * Keeps the supplied UUID, while the other constructor draws a random one.
	 */
	public OrientationMeasurement(Long time, double azimuth, double pitch, double roll,
			Object rawdata, UUID id) {
		this.time = time;
		this.azimuth = azimuth;
		this.pitch = pitch;
		this.roll = roll;
		this.rawdata = rawdata;

		this.id = id;
	}

	public double getAzimuth() {
		return azimuth;
	}

	public double getPitch() {
		return pitch;
	}

	public double getRoll() {
		return roll;
	}

	@Override
	public Object getData() {
		return rawdata;
	}

	@Override
	public UUID getID() {
		return id;
	}

	/**
	 * Unboxes the stored Long, so it throws NullPointerException if the measurement was built with
	 * a null time.
	 */
	@Override
	public long getTimeOfMeasurement() {
		return time;
	}
}
