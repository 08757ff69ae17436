/*
 * Returns 40 as the expected open-sky SNR for every satellite and elevation.
 */
package dk.au.perpos.sensing.measurements.gps;

public class ConstantSNRModel implements SNRModel {

	@Override
	public double getExpectedOpenSkySNR(int prn, int elevation) {
		return 40;
	}

}
