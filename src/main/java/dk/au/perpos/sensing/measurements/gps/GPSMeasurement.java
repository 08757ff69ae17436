/*
 * Holds one immutable GPS fix: position, satellite counts, speed, heading, dilution-of-precision
 * values and error estimates, plus an opaque raw-data object and a UUID. Absent values use
 * sentinels, -1 for the two satellite counts and NaN for each double, and each isXSet method tests
 * for its own sentinel. The two constructors differ only in where the UUID comes from: one
 * generates it randomly, the other takes it from the caller.
 */
package dk.au.perpos.sensing.measurements.gps;

import dk.au.perpos.sensing.measurements.Measurement;
import dk.au.perpos.spatialsupport.position.WGS84Position;

import java.util.UUID;

public class GPSMeasurement implements Measurement {

	private final UUID id;
	private final long timeOfMeasurement;
	private final WGS84Position position;
	private final int satellites;
	private final int usedsatellites;
	private final double speed;
	private final double heading;
	private final double hdop;
	private final double vdop;
	private final double horizontalerror;
	private final double verticalerror;
	private final double tdop;
	private final double headingerror;
	private final double speederror;

	/**
	 * Stored and returned by getData without being inspected; the per-satellite subclass passes
	 * its vector of satellite records here.
	 */
	private final Object rawData;

	public GPSMeasurement(long timeOfMeasurement, WGS84Position position, int satellites, int usedsatellites, double speed, double heading, double hdop,
			double vdop, double horizontalerror, double verticalerror, double tdop, double headingerror, double speederror, Object rawData) {
		this.timeOfMeasurement = timeOfMeasurement;
		this.position = position;
		this.satellites = satellites;
		this.usedsatellites = usedsatellites;
		this.speed = speed;
		this.heading = heading;
		this.hdop = hdop;
		this.vdop = vdop;
		this.horizontalerror = horizontalerror;
		this.verticalerror = verticalerror;
		this.tdop = tdop;
		this.headingerror = headingerror;
		this.speederror = speederror;
		this.rawData = rawData;
		// A random UUID gives two measurements built from identical values distinct IDs.
		this.id = UUID.randomUUID();
	}
	
	public GPSMeasurement(long timeOfMeasurement, WGS84Position position, int satellites, int usedsatellites, double speed, double heading, double hdop,
			double vdop, double horizontalerror, double verticalerror, double tdop, double headingerror, double speederror, Object rawData, UUID id) {
		this.timeOfMeasurement = timeOfMeasurement;
		this.position = position;
		this.satellites = satellites;
		this.usedsatellites = usedsatellites;
		this.speed = speed;
		this.heading = heading;
		this.hdop = hdop;
		this.vdop = vdop;
		this.horizontalerror = horizontalerror;
		this.verticalerror = verticalerror;
		this.tdop = tdop;
		this.headingerror = headingerror;
		this.speederror = speederror;
		this.rawData = rawData;
		// The supplied id is stored as given, with no check for null or uniqueness.
		this.id = id;
	}

	public long getTimeOfMeasurement() {
		return timeOfMeasurement;
	}

	public WGS84Position getPosition() {
		return position;
	}

	public int getSatellites() {
		return satellites;
	}
	
	public boolean isSatellitesSet() {
		// -1 is the unset marker, so a real count of zero still reports as set.
		if (this.satellites != -1) return true;
		else return false;
	}
	
	public int getUsedSatellites() {
		return usedsatellites;
	}
	
	public boolean isUsedSatellitesSet() {
		if (this.usedsatellites != -1) return true;
		else return false;
	}
	
	public double getSpeed() {
		return speed;
	}
	
	public boolean isSpeedSet() {
		// NaN marks unset, and NaN never equals itself, which is why isNaN is used rather than a
		// comparison.
		return !Double.isNaN(this.speed);
	}

	public double getHeading() {
		return heading;
	}
	
	public boolean isHeadingSet() {
		return !Double.isNaN(this.heading);
	}

	public double getHdop() {
		return hdop;
	}
	
	public boolean isHdopSet() {
		return !Double.isNaN(this.hdop);
	}

	public double getVdop() {
		return vdop;
	}
	
	public boolean isVdopSet() {
		return !Double.isNaN(this.vdop);
	}

	public double getHorizontalerror() {
		return horizontalerror;
	}
	
	public boolean isHorizontalerrorSet() {
		return !Double.isNaN(this.horizontalerror);
	}

	public double getVerticalerror() {
		return verticalerror;
	}
	
	public boolean isVerticalerrorSet() {
		return !Double.isNaN(this.verticalerror);
	}

	public double getTdop() {
		return tdop;
	}
	
	public boolean isTdopSet() {
		return !Double.isNaN(this.tdop);
	}

	public double getHeadingerror() {
		return headingerror;
	}
	
	public boolean isHeadingerrorSet() {
		return !Double.isNaN(this.headingerror);
	}

	public double getSpeederror() {
		return speederror;
	}
	
	public boolean isSpeederrorSet() {
		return !Double.isNaN(this.speederror);
	}

	/**
	 * Returns the reference passed to the constructor, not a copy made here.
	 */
	public Object getData() {
		return rawData;
	}
	
	public UUID getID() {
		return this.id;
	}

}
