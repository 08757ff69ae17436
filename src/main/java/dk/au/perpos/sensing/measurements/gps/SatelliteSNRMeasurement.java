/*
 * Holds one GPS epoch's per-satellite readings (elevation, azimuth, SNR and an active flag) keyed
 * by PRN, and derives summary figures from them. Callers fill the map through addSatellite, may
 * flag satellites with setActive, and then call the compute methods, which all read that one
 * shared map. The figures are SNR sums and averages, SNR drops against an SNRModel's expected
 * open-sky SNR, dilution-of-precision values built from the active satellites' azimuth and
 * elevation, and statistics over neighbouring satellites' SNR deviations. The PRN-taking accessors
 * throw NullPointerException for a PRN that was never added.
 */
package dk.au.perpos.sensing.measurements.gps;

import Jama.Matrix;

import dk.au.perpos.sensing.measurements.Measurement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.Vector;

public class SatelliteSNRMeasurement implements Measurement {
	
	/**
	 * One record per PRN; adding the same PRN again replaces the earlier record.
	 */
	private HashMap<Integer, SatInfo> data;
	private UUID id;
	private Long time;
	private Object rawdata;
	
	public SatelliteSNRMeasurement(Long time, Object rawdata) {
		data = new HashMap<Integer, SatInfo>();
		this.time = time;
		this.rawdata = rawdata;
		this.id = UUID.randomUUID();
	}
	
	/**
	 * Keeps the caller's id instead of drawing a random one, so the measurement can be recreated
	 * under a known identity.
	 */
	public SatelliteSNRMeasurement(Long time, Object rawdata, UUID id) {
		data = new HashMap<Integer, SatInfo>();
		this.time = time;
		this.rawdata = rawdata;
		this.id = id; 
	}
	
	/**
	 * New records start inactive, so re-adding a PRN also clears any earlier active flag.
	 */
	public void addSatellite(int prn, double elevation, double azimuth, double snr) {
		
		data.put(prn, new SatInfo(prn, elevation, azimuth, snr));
	}
	
	/**
	 * data.get returns null for an unknown PRN, so this and the other per-PRN getters throw
	 * NullPointerException rather than returning a default.
	 */
	public double getAzimuth(int prn) {
		return data.get(prn).getAzimuth();
	}
	
	public double getElevation(int prn) {
		return data.get(prn).getElevation();
	}
	
	public double getSNR(int prn) {
		return data.get(prn).getSNR();
	}
	
	/**
	 * This is the HashMap's live key-set view, not a copy, so it reflects later additions.
	 */
	public Set<Integer> getPRNs() {
		
		return data.keySet();
	}
	
	public boolean isActive(int prn) {
		return data.get(prn).isActive();
	}
	
	/**
	 * An unknown PRN is silently ignored; a known one keeps its record, re-inserted under the same
	 * key.
	 */
	public void setActive(int prn, boolean isActive) {
		SatInfo s = data.get(prn);
		
		if (s != null) {
			s.setActive(isActive);
			data.remove(prn);
			data.put(prn, s);
		}	
	}
	/**
	 * Per-satellite record; computeDeviationsFromExpectedOpenSkySNR also reuses it with the snr
	 * field holding a deviation instead of a raw SNR.
	 */
	private class SatInfo {
		
		private double elevation;
		private double azimuth;
		private double snr;
		private boolean active;
		private int prn;
		
		public SatInfo(int prn, double elevation, double azimuth, double snr, boolean active) {
			this.prn = prn;
			this.elevation = elevation;
			this.azimuth = azimuth;
			this.snr = snr;
			this.active = active;
		}
		public SatInfo(int prn, double elevation, double azimuth, double snr) {
			this(prn, elevation, azimuth, snr, false);
			
		}
		public int getPrn() {
			return prn;
		}
		public void setPrn(int prn) {
			this.prn = prn;
		}
		
		public double getElevation() {
			return elevation;
		}
		public double getAzimuth() {
			return azimuth;
		}
		public double getSNR() {
			return snr;
		}
		
		public void setActive(boolean active) {
			this.active = active;
		}
		public boolean isActive() { return active;}
	}
	
	

	public Object getData() {
		return rawdata; 
	}

	public UUID getID() {
		return id;
	}

	/**
	 * Unboxes the stored Long, so a null time throws NullPointerException here.
	 */
	public long getTimeOfMeasurement() {
		return time;
	}
	
	
	/**
	 * With no satellites this is 0.0/0, giving NaN.
	 */
	public double computeAverageSNR() {
		double avgSNR = 0.0;
		for (SatInfo satinfo : data.values())
			avgSNR += satinfo.snr;
		return avgSNR/data.size();

	}
	
	public double computeSumOfSNRs() {
		double sumSNR = 0.0;
		for (SatInfo satinfo : data.values())
			sumSNR += satinfo.snr;
		return sumSNR;

	}
	
	/**
	 * Sorts SNRs descending and sums the first min(n, count); for SNRs 40, 45, 30 and n=2 the
	 * result is 45+40=85, and n<=0 gives 0.0.
	 */
	public double computeSumOfNStrongestSNRs (int n) {
		double sumSNRforNStrongest = 0.0;
		Vector<Double> snrs = new Vector<Double>();
		
		for (SatInfo satinfo : data.values() ) {
			snrs.add(satinfo.snr);
		}
		
		Comparator<Double> comparator = Collections.reverseOrder();
		Collections.sort(snrs, comparator);
		
		int nr_of_N_snrs = Math.min(n, snrs.size());
		for (int i = 0; i < nr_of_N_snrs; i++) 
			sumSNRforNStrongest += snrs.get(i);
		
		return sumSNRforNStrongest;
	}
	
	
	/**
	 * Each drop is expected minus observed SNR with the elevation truncated to an int (34.7
	 * becomes 34); an empty map yields NaN.
	 */
	public double computeAverageSNRDrop(SNRModel snrmodel) {
		
		double avgSNR = 0.0;
		for (SatInfo satinfo : data.values())
			avgSNR += computeDeviationFromExpectedOpenSkySNR(satinfo.getPrn(), (int)satinfo.getElevation(), satinfo.getSNR(), snrmodel);
		return avgSNR/data.size();			
	}
	
	/**
	 * Ascending sort puts the smallest drops first, and dividing each by the count makes the sum a
	 * mean; drops 5, -2, 8 with n=2 give (-2+5)/2=1.5.
	 */
	public double computeAverageSNRDropForNLeastSatellites (int n, SNRModel snrmodel) {
		double avgSNRDropForNLeast = 0.0;
		Vector<Double> snrs = new Vector<Double>();
		
		for (SatInfo satinfo : data.values() ) {
			snrs.add(computeDeviationFromExpectedOpenSkySNR(satinfo.getPrn(), (int)satinfo.getElevation(), satinfo.getSNR(), snrmodel));
		}
		
		Collections.sort(snrs);
		
		int nr_of_N_snrs = Math.min(n, snrs.size());
		for (int i = 0; i < nr_of_N_snrs; i++) 
			avgSNRDropForNLeast += snrs.get(i)/nr_of_N_snrs;
		
		return avgSNRDropForNLeast;
	}
		
	/**
	 * Same as the sum above but divided by the count: SNRs 45, 40, 30 with n=2 give 42.5.
	 */
	public double computeAverageSNRForNstrongestSatellites (int n) {
		double avgSNRforNStrongest = 0.0;
		Vector<Double> snrs = new Vector<Double>();
		
		for (SatInfo satinfo : data.values() ) {
			snrs.add(satinfo.snr);
		}
		
		Comparator<Double> comparator = Collections.reverseOrder();
		Collections.sort(snrs, comparator);
		
		int nr_of_N_snrs = Math.min(n, snrs.size());
		for (int i = 0; i < nr_of_N_snrs; i++) 
			avgSNRforNStrongest += snrs.get(i)/nr_of_N_snrs;
		
		return avgSNRforNStrongest;
	}
	
	/**
	 * Row 0 holds azimuths and row 1 elevations, in set iteration order; columns are sized for all
	 * PRNs, so with onlyTrackedSVs the unused trailing columns stay 0.0, and any NaN angle makes
	 * the whole result null.
	 */
	public double[][] extractSatelliteConstellation(boolean onlyTrackedSVs) {
		
		double[][] azimuthElevations = new double[2][getPRNs().size()];
		
		int sv_index = 0;
		
		Set<Integer> prns = (onlyTrackedSVs) ? getPRNsOfActiveSVs() : getPRNs();
		
		for (int prn : prns) {
			if(Double.isNaN(getAzimuth(prn))) return null;
			azimuthElevations[0][sv_index] = getAzimuth(prn);
			if(Double.isNaN(getElevation(prn))) return null;
			azimuthElevations[1][sv_index++] = getElevation(prn);
		}
		
		return azimuthElevations;
	}
	
	public double[] computeDopValues() {
		
		// Passing the active count makes the DOP routine read only the columns that were filled.
		return computeDopValues(getPRNsOfActiveSVs().size(), extractSatelliteConstellation(true));
	}
	
	// Returns { hdop, vdop, pdop, tdop, gdop }, or null if the geometry is insufficient
	public static double[] computeDopValues(int nav_channels, double[][] azimuthElevation) {
	
		if(nav_channels < 3 || azimuthElevation == null ) return null;

 
	    double[][] matrix_coeffs = new double[nav_channels][4];
	    for(int i = 0; i < nav_channels; i++)
	    	for(int j = 0; j < 4; j++)
	    		matrix_coeffs[i][j] = 0.0;
	     
	    // A row with zero elevation or zero azimuth is left all zero, so that satellite adds
	    // nothing to the normal matrix.
	    for(int  i = 0; i < nav_channels; i++) {
	        if(azimuthElevation[1][i] == 0.0 || azimuthElevation[0][i] == 0.0) continue;

	        // 90 minus elevation is the zenith angle, giving a unit line-of-sight vector plus a
	        // clock column of 1; elevation 90 yields the row (0, 0, 1, 1).
	        matrix_coeffs[i][0] = Math.sin(Math.toRadians(90-azimuthElevation[1][i])) * Math.cos(Math.toRadians(azimuthElevation[0][i]));
	        matrix_coeffs[i][1] = Math.sin(Math.toRadians(90-azimuthElevation[1][i])) * Math.sin(Math.toRadians(azimuthElevation[0][i]));
	        matrix_coeffs[i][2] = Math.cos(Math.toRadians(90-azimuthElevation[1][i]));
	        matrix_coeffs[i][3] = 1.0;
	    }
	        
	    Matrix matrix = new Matrix(matrix_coeffs);
	    // The 4x4 normal matrix is inverted only at full rank; three usable satellites give rank
	    // at most 3, so null is returned instead.
	    Matrix sq_matrix = matrix.transpose().times(matrix);
	    
	    if(sq_matrix.rank() < sq_matrix.getColumnDimension()) return null; 

	    Matrix inverseMatrix = sq_matrix.inverse(); 

	    // Compute DOP values
	    double pdop = Math.sqrt(inverseMatrix.get(0, 0) + inverseMatrix.get(1, 1) + inverseMatrix.get(2, 2));
	    // The inverse's first three diagonal terms are position variances and the fourth is clock:
	    // PDOP uses the first three, HDOP the first two, VDOP the third, TDOP the fourth, GDOP all
	    // four.
	    double tdop = Math.sqrt(inverseMatrix.get(3, 3));
	    double gdop = Math.sqrt(inverseMatrix.get(0, 0) + inverseMatrix.get(1, 1) + inverseMatrix.get(2, 2) + inverseMatrix.get(3, 3));
	    double vdop = Math.sqrt(inverseMatrix.get(2, 2));
	    double hdop = Math.sqrt(inverseMatrix.get(0, 0) + inverseMatrix.get(1, 1));

		return new double[] { hdop, vdop, pdop, tdop, gdop };

	}
	
	/**
	 * Keys by SNR, so satellites with equal SNR collapse to the last one added; the reversed
	 * values are PRNs, highest SNR first, and their numbers are summed: SNRs 45, 40, 30 on PRNs 7,
	 * 12, 3 give 22.
	 */
	public Double computeSUMPRNFor4strongestSatellites() {
		double result = 0.0;
		TreeMap<Double, Integer> snrs = new TreeMap<Double, Integer>();
		
		for (int prn : getPRNs()) {
			snrs.put(getSNR(prn), prn);
		}
		
		int nr_of_4_snrs = Math.min(4, snrs.size());
		
		List snrslist = new LinkedList(snrs.values());
		Collections.reverse(snrslist);
		
		Iterator<Integer> itr = snrslist.iterator();
		
		for (int i = 0; i < nr_of_4_snrs; i++) 
			result += itr.next();
		
		return result;
	}
	
	
	public Set<Integer> getPRNsOfActiveSVs() {
		Set<Integer> activeSVs = new HashSet<Integer>();
		
		for (int prn : data.keySet()) {
			if (isActive(prn)) {
				activeSVs.add(prn);
			}
		}
		
		return activeSVs;
	}
	
	public Set<SatInfo> getSatInfosOfActiveSVs() {
		
		Set<SatInfo> activeSVs = new HashSet<SatInfo>();
		
		for (int prn : data.keySet()) {
			if (isActive(prn)) {
				activeSVs.add(data.get(prn));
			}
		}
		
		return activeSVs;
	}
	
	/**
	 * A satellite counts as sensed only when its SNR is strictly above 1.0.
	 */
	public Set<Integer> getPRNsOfSensedSVs() {
		
		Set<Integer> trackedSVs = new HashSet<Integer>();			
		
		for (int prn : data.keySet()) {
			if (getSNR(prn) > 1.0) {
				trackedSVs.add(prn);
			}
		}
		
		return trackedSVs;

	}
	
	public Set<SatInfo> getSatInfosOfSensedSVs() {
		
		Set<SatInfo> trackedSVs = new HashSet<SatInfo>();			
		
		for (int prn : data.keySet()) {
			if (getSNR(prn) > 1.0) {
				trackedSVs.add(data.get(prn));
			}
		}
		
		return trackedSVs;

	}
	
	
	public double computeDeviationFromExpectedOpenSkySNR (SatInfo satInfo, SNRModel snrmodel) {
		
		return computeDeviationFromExpectedOpenSkySNR(satInfo.getPrn(), (int)satInfo.getElevation(),
				satInfo.getSNR(), snrmodel);
		
	}
	/**
	 * Positive when the observed SNR falls below the model: expected 45 and observed 38 give 7.
	 */
	public static double computeDeviationFromExpectedOpenSkySNR (int prn, int elevation, double snr, SNRModel snrmodel) {
		return (snrmodel.getExpectedOpenSkySNR(prn, elevation) - snr);
	}
	
	/**
	 * Builds new records carrying the deviation in place of the SNR, leaving the stored records
	 * unchanged.
	 */
	public List<SatInfo> computeDeviationsFromExpectedOpenSkySNR (SNRModel snrmodel) {
		
		List<SatInfo> deviationSatInfos = new ArrayList<SatInfo>();
		for (SatInfo sv : data.values()) {
			
			SatInfo devSv = new SatInfo(sv.getPrn(), sv.getElevation(), sv.getAzimuth(),
					computeDeviationFromExpectedOpenSkySNR(sv, snrmodel), sv.isActive());
			deviationSatInfos.add(devSv);
		}
		
		return deviationSatInfos;
	}
	
	/**
	 * Returns six values: mean and standard deviation of the gaps between consecutive deviations,
	 * of the azimuth gaps between those same neighbours, and of the deviation change scaled per
	 * 360 degrees between azimuth neighbours; if Statistics throws IllegalArgumentException, NaN
	 * values are appended.
	 */
	public Vector<Double> computeStatsForSNRDeviations(SNRModel snrmodel) {
		
		List<SatInfo> deviationSatInfos = computeDeviationsFromExpectedOpenSkySNR(snrmodel);
		
		Comparator<SatInfo> compBySNR = new Comparator<SatInfo>() {
		    
		    public int compare(SatInfo arg0, SatInfo arg1) {
		    	if(arg0.getSNR() > arg1.getSNR()) return -1;
		    	else if (arg0.getSNR() < arg1.getSNR()) return 1;
		    	else return 0;
		    }
		    
		};
		
		// Sorting by deviation descending makes every non-NaN entry of snrDiffs zero or positive.
		Collections.sort(deviationSatInfos, compBySNR);
		
		SatInfo predecessor_sv = null;
		List<Double> snrDiffs = new Vector<Double>();
		List<Double> azimuthDiffs = new Vector<Double>();
		
		for (SatInfo sv : deviationSatInfos) {
			
			if (predecessor_sv != null) {
			
				if(!Double.isNaN(predecessor_sv.getSNR()) && !Double.isNaN(sv.getSNR()))
					snrDiffs.add(predecessor_sv.getSNR() - sv.getSNR());
				
				if(!Double.isNaN(predecessor_sv.getAzimuth()) && !Double.isNaN(sv.getAzimuth()))
					azimuthDiffs.add(Math.abs(predecessor_sv.getAzimuth() - sv.getAzimuth()));
				
			}
			predecessor_sv = sv;
		}
		
		Vector<Double> result = new Vector<Double>();
		
		Comparator<SatInfo> compByAzimuth = new Comparator<SatInfo>() {
		    
		    public int compare(SatInfo arg0, SatInfo arg1) {
		    	if(arg0.getAzimuth() > arg1.getAzimuth()) return -1;
		    	else if (arg0.getAzimuth() < arg1.getAzimuth()) return 1;
		    	else return 0;
		    }
		    
		};
		
		// Reorders the same list by azimuth descending, so the neighbour pairs here differ from
		// those above.
		Collections.sort(deviationSatInfos, compByAzimuth);
		
		List<Double> snrDiffsbyAzimuth = new Vector<Double>();
		
		// Start with the last satellite so the first one is compared across the wrap-around
		if(deviationSatInfos.size() > 0)
			predecessor_sv = deviationSatInfos.get(deviationSatInfos.size() - 1);
		else
			predecessor_sv = null;
		
		for (SatInfo sv : deviationSatInfos) {
			// Pairs under 2 degrees apart are skipped to avoid dividing by a tiny gap; deviations
			// 10 and 4 at azimuths 100 and 80 give |360*6/20|=108, and a lone satellite pairs with
			// itself and is skipped.
			if (predecessor_sv != null && !Double.isNaN(predecessor_sv.getSNR()) && !Double.isNaN(sv.getSNR())
					&& !Double.isNaN(predecessor_sv.getAzimuth()) && !Double.isNaN(sv.getAzimuth())
					&& Math.abs(predecessor_sv.getAzimuth() - sv.getAzimuth()) >= 2.0)
					snrDiffsbyAzimuth.add(Math.abs(360*(predecessor_sv.getSNR() - sv.getSNR()) / (predecessor_sv.getAzimuth() - sv.getAzimuth())));
			predecessor_sv = sv;
		}
		
		try {
			result.add(Statistics.avg(snrDiffs));
			result.add(Statistics.stdDev(snrDiffs));
			result.add(Statistics.avg(azimuthDiffs));
			result.add(Statistics.stdDev(azimuthDiffs));
			result.add(Statistics.avg(snrDiffsbyAzimuth));
			result.add(Statistics.stdDev(snrDiffsbyAzimuth));
		
		} catch (IllegalArgumentException e) {
			result.add(Double.NaN);
			result.add(Double.NaN);
			result.add(Double.NaN);
			result.add(Double.NaN);
			result.add(Double.NaN);
			result.add(Double.NaN);
		}
		return result;
	}

}
