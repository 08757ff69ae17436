package dk.au.perpos.sensing.measurements.gps.android;

import android.location.Location;

import dk.au.perpos.sensing.measurements.Measurement;

import java.util.UUID;

/**
 * A class wrapping an android.location.Location object into a dk.au.perpos.sensing.measurements.Measurement object.
 */
public class AndroidLocationMeasurement implements Measurement {

	/**
	 * The wrapped Android location.
	 */
	private final Location location;
	
	/**
	 * The ID of the wrapping measurement.
	 */
	private final UUID id;
	
	/**
	 * Time of location determination.
	 */
	private final long time;
	
	/**
	 * Constructs the Android location measurement.
	 * 
	 * @param location the android location to wrap.
	 * @param id the id of the measurement
	 * @param time the timestamp of the location measurement
	 */
	public AndroidLocationMeasurement(Location location, UUID id, long time) {
		// The location is stored as given, not copied, so later changes to it by the caller show
		// through getData().
		this.location = location;
		this.id = id;
		this.time = time;
	}
	
	/**
	 * The data object is the wrapped Location itself, not an array as in the other measurements.
	 */
	@Override
	public Object getData() {
		return this.location;
	}

	@Override
	public UUID getID() {
		return this.id;
	}

	@Override
	public long getTimeOfMeasurement() {
		return this.time;
	}

}
