/*
 * Collects pseudorange residuals keyed by PRN for one timestamp, with an opaque raw-data object
 * and a random UUID. Residuals are added one at a time after construction.
 */
package dk.au.perpos.sensing.measurements.gps;

import dk.au.perpos.sensing.measurements.Measurement;

import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

public class ResidualsMeasurement implements Measurement {

	private HashMap<Integer,Double> data;
	private UUID id;
	private Long time;
	private Object rawdata;

	public ResidualsMeasurement(Long time, Object rawdata){
		this.time=time;
		this.rawdata=rawdata;
		this.id=UUID.randomUUID();
		this.data=new HashMap<Integer, Double>();
	}

	public void addResidual(int prn, double residual){
		this.data.put(prn,residual);
	}

	public double getResidual(int prn){
		// Unboxing throws a NullPointerException for a PRN without a residual; adding a PRN again
		// replaces its earlier value.
		return this.data.get(prn);
	}
	
	public Set<Integer> getPRNs() {
		return this.data.keySet();
	}
	
	@Override
	public Object getData() {
		return this.rawdata;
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
