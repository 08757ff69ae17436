/*
 * Holds one satellite's reading within a fix: PRN, SNR, pseudorange residual, azimuth, elevation,
 * status flag and carrier lock, all changeable through setters. Unset fields start at sentinels,
 * -1 for integers and NaN for doubles, and status and active start false. asString prints the
 * fields separated by spaces, in the column order given by getHeadingsForAsString, leaving out
 * active.
 */
package dk.au.perpos.sensing.measurements.gps;

public class GPSperSVMeasurement {

	private int prn=-1;
	private double SNR= java.lang.Double.NaN;
	private double psrange_residual=java.lang.Double.NaN;
	private int azimuth=-1;
	private int elevation=-1;
	/**
	 * Package-private, unlike the other fields, so same-package code can read and write it without
	 * the accessors.
	 */
	boolean active;
	private boolean status=false;
	private int carrier_lock=-1;

	public GPSperSVMeasurement(){
		this.active=false;
	}
	
	public GPSperSVMeasurement(int prn, double SNR, double psrange_residual,
			int azimuth, int elevation, boolean status, int carrier_lock, boolean active) {
		// Runs the no-argument constructor first, but the active value it sets is then overwritten
		// by the argument.
		this();
		this.prn = prn;
		this.SNR = SNR;
		this.psrange_residual = psrange_residual;
		this.azimuth = azimuth;
		this.elevation = elevation;
		this.status = status;
		this.carrier_lock = carrier_lock;
		this.active = active;

	}
	
	public GPSperSVMeasurement(int prn) {
		this();
		this.prn = prn;
	}

	public int getAzimuth() {
		return azimuth;
	}

	public void setAzimuth(int azimuth) {
		this.azimuth = azimuth;
	}

	public int getElevation() {
		return elevation;
	}

	public void setElevation(int elevation) {
		this.elevation = elevation;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public int getCarrier_lock() {
		return carrier_lock;
	}

	public void setCarrier_lock(int carrier_lock) {
		this.carrier_lock = carrier_lock;
	}

	// a satellite counts as used once a pseudorange residual has been set
	public boolean is_used_for_positioning() {
		// A residual of 0.0 still counts as used; only NaN means unused.
		if (!java.lang.Double.isNaN(this.psrange_residual)){
			return true;			
		} else {
			return false;
		}
	}
	
	public int getPrn() {
		return prn;
	}

	public void setPrn(int prn) {
		this.prn = prn;
	}

	public double getSNR() {
		return SNR;
	}

	public void setSNR(double snr) {
		SNR = snr;
	}

	public double getPsrange_residual() {
		return psrange_residual;
	}

	public void setPsrange_residual(double psrange_residual) {
		this.psrange_residual = psrange_residual;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String asString() {
		return getPrn()+" "+getSNR()+" "+getAzimuth()+" "+getElevation()+
				" "+getPsrange_residual()+" "+getStatus()+" "+getCarrier_lock();
	}
	
	public static String getHeadingsForAsString() {
		return "PRN SNR Azimuth Elevation Psrange_residual UBX-Status UBX-Carrier-Lock";
	}
	
	
	
}
