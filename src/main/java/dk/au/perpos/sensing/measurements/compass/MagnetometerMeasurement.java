/*
 * Holds one magnetometer reading: a timestamp, x, y and z components, an opaque raw-data object,
 * and a UUID that is either generated or passed in.
 */
package dk.au.perpos.sensing.measurements.compass;

import dk.au.perpos.sensing.measurements.Measurement;

import java.util.UUID;

public class MagnetometerMeasurement implements Measurement {

	private long time;
	private double x, y, z;
	private UUID id;

	private Object rawdata;

	/**
	 * The Long timestamp is unboxed into the long field, so passing null throws
	 * NullPointerException.
	 */
	public MagnetometerMeasurement(Long timestamp, double x, double y, double z, Object rawdata){
		this.time = timestamp;
		this.x = x;
		this.y = y;
		this.z = z;

		this.rawdata = rawdata;
		
		this.id = UUID.randomUUID();
	}

	/**
	 * Same as above, but keeps the given UUID rather than drawing a random one.
	 */
	public MagnetometerMeasurement(Long timestamp, double x, double y, double z, Object rawdata, UUID id) {
		this.time = timestamp;
		this.x = x;
		this.y = y;
		this.z = z;
		
		this.rawdata = rawdata;
		
		this.id = id;
	}

	@Override
	public Object getData() {
		return rawdata;
	}

	@Override
	public UUID getID() {
		return this.id;
	}

	@Override
	public long getTimeOfMeasurement() {
		return this.time;
	}

	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
}
