/*
 * Extends a GPS fix measurement with per-satellite records and GPS week number and day fields. The
 * constructor hands the same per-satellite vector to the parent as its raw data and also keeps it
 * here. getData and getPer_sv therefore return one object until setPer_sv replaces only the local
 * reference.
 */
package dk.au.perpos.sensing.measurements.gps;

import dk.au.perpos.spatialsupport.position.WGS84Position;

import java.util.Vector;

public class GPSAndSVDataMeasurement extends GPSMeasurement {
 
	

	/**
	 * Both default to 0, because the constructor never sets them; only the setters change them.
	 */
	int gps_week_number;
	int gps_week_day;
	
	Vector<GPSperSVMeasurement> per_sv;
	
	public GPSAndSVDataMeasurement(long timeOfMeasurement, WGS84Position position, int satellites, int usedsatellites,
			double speed, double heading, double hdop, double vdop, double horizontalerror, double verticalerror,
			double tdop, double headingerror, double speederror, Vector<GPSperSVMeasurement> per_sv) {
		
		super(timeOfMeasurement, position, satellites, usedsatellites, speed, heading, hdop, vdop, horizontalerror, verticalerror, tdop,
				headingerror, speederror, per_sv);
		this.per_sv = per_sv;
		
	}

	public int getGps_week_number() {
		return gps_week_number;
	}

	public void setGps_week_number(int gps_week_number) {
		this.gps_week_number = gps_week_number;
	}

	public int getGps_week_day() {
		return gps_week_day;
	}

	public void setGps_week_day(int gps_week_day) {
		this.gps_week_day = gps_week_day;
	}

	public Vector<GPSperSVMeasurement> getPer_sv() {
		return per_sv;
	}

	public void setPer_sv(Vector<GPSperSVMeasurement> per_sv) {
		this.per_sv = per_sv;
	}
	
	
	
	
	
	
	
	
	
	
	

}
