package dk.au.perpos.sensing.measurements.compass;

import dk.au.perpos.sensing.measurements.Measurement;

import java.util.UUID;

/**
 * A CompassMeasurement is an implementation of the Measurement interface. Is not
 * strongly typed and the raw data is represented as an array of it's two
 * constituent fields, a time stamp in milliseconds and a heading.
 * 
 * This class is not strongly typed.
 * 
 * 
 */
public class CompassMeasurement implements Measurement {

	private long time;
	private double heading;
	private UUID id;

	public CompassMeasurement(long timeOfMeasurement, double heading) {
		this.time = timeOfMeasurement;
		this.heading = heading;
		this.id = UUID.randomUUID();
	}

	@Override
	public Object getData() {
		// Builds a new array each call, boxing time as Long and heading as Double, in that order:
		// index 0 is time, 1 is heading.
		return new Object[] { time, heading };
	}

	@Override
	public UUID getID() {
		return id;
	}

	@Override
	public long getTimeOfMeasurement() {
		return time;
	}

	public double getHeading() {
		return heading;
	}
}
