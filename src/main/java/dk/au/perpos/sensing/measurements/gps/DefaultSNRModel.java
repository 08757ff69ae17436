/*
 * Keeps a table of mean SNR values per PRN, indexed by whole-degree elevation 0 to 90, and answers
 * expected open-sky SNR lookups from it. The table is filled from averaged measurement lists or
 * from a comma-separated file. storeModel writes lines of prn,elevation,value that
 * constructFromFile reads back, with empty slots written as null.
 */
package dk.au.perpos.sensing.measurements.gps;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultSNRModel implements SNRModel {
	
	private Map<Integer, Double[]> model;
	
	public DefaultSNRModel() {
		this.model = new HashMap<Integer, Double[]>();
	}
	
	@Override
	public double getExpectedOpenSkySNR(int prn, int elevation) {
		Double[] values = this.model.get(prn);
		if (values == null)
			throw new RuntimeException("Model does not contain any values for: " + prn);
		else if (elevation > 90) {
			throw new RuntimeException("Elevation was above 90 for: " + prn);
		}
		
		else if (values[elevation] == null) {
			throw new RuntimeException("Model does not contain any values for: " + prn + " at elevation: " + elevation);
		}
		
		return values[elevation];
		
	}

	public void putValue(int prn, int elevation, Double meansnr) {
		Double[] values = this.model.get(prn); 
		if (values == null) {
			// 91 slots cover elevations 0 through 90 inclusive.
			values = new Double[91];
			this.model.put(prn, values);
		}
		values[elevation] = meansnr;
	}
	
	public void storeModel(String file) throws FileNotFoundException {
		PrintWriter output = new PrintWriter(file);
		for (Integer prn: this.model.keySet()) {
			for (int i = 0; i <= 90; i++) {
				// All 91 slots are written, so a PRN with a single value still produces 91 lines,
				// the rest reading null.
				output.println(prn + "," + i + "," + this.model.get(prn)[i]);
			}
		}				
		output.close();
	}
	
	public static DefaultSNRModel constructFromFile(String file) throws IOException {
		DefaultSNRModel model = new DefaultSNRModel();
		BufferedReader reader = new BufferedReader(new FileReader(new File(file)));
		try {
			while (reader.ready()) {
				String line = reader.readLine();
				String[] data = line.split(",");
				Integer prn = Integer.parseInt(data[0]);
				Integer elevation = Integer.parseInt(data[1]);
				Double snr = null;
				// The text null, as written by storeModel, becomes an empty slot instead of being
				// parsed.
				if (!data[2].equals("null"))
					snr = Double.parseDouble(data[2]);
				model.putValue(prn, elevation, snr);
			}
		} finally {
			reader.close();
		}
		return model;
		
	}
	
	public static DefaultSNRModel constructModelFromMeasurements(Map<Integer, List<Double>[]> measurements) {
		DefaultSNRModel model = new DefaultSNRModel();
		for (Integer prn: measurements.keySet()) {
			List<Double>[] prnarray = measurements.get(prn); 
			for (int i = 0; i <= 90; i++) {
				// Elevations without a list stay null in the model.
				if (prnarray[i] !=  null) {
					double mean = Statistics.avg(prnarray[i]);
					model.putValue(prn, i, mean);
				}
			}
		}
		return model;
	}

	
}
