/*
 * Maps a satellite PRN and elevation to an expected open-sky SNR.
 */
package dk.au.perpos.sensing.measurements.gps;

public interface SNRModel {

	public double getExpectedOpenSkySNR(int prn, int elevation);
	
	
}
