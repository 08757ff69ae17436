/*
 * Converts a SatelliteSNRMeasurement to and from JSON, flattening its per-satellite values into
 * numbered nested objects. The count goes under "prns" and satellite i under "sat.i", each with
 * prn, elevation, azimuth and snr. Deserialize builds the measurement first and then adds each
 * satellite with addSatellite.
 */
package dk.au.perpos.sensing.webservice.serializers;

import dk.au.perpos.sensing.measurements.gps.SatelliteSNRMeasurement;
import dk.au.perpos.sensing.webservice.JSONSerializer;
import dk.au.perpos.sensing.webservice.serializers.util.InputHandler;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SatelliteSNRMeasurementSerializer implements JSONSerializer {

	@Override
	public Object deserialize(JSONObject j) {
		SatelliteSNRMeasurement result = null;
		try {
			long time = j.getLong("timeOfMeasurement");
			String rawdata = null;
			if(j.has("data")){
				rawdata = j.getString("data");
			}
			UUID id = UUID.fromString(j.getString("id"));
			// The measurement exists before the satellite loop, so a JSONException inside the loop
			// still returns it, holding only the satellites read so far.
			result = new SatelliteSNRMeasurement(time, rawdata, id);
			
			int prns = j.getInt("prns");
			// Example: prns 2 reads "sat.0" and "sat.1", while prns 0 or a negative count reads
			// none.
			for(int i=0; i<prns; i++){
				JSONObject jsat = j.getJSONObject("sat." + i);
				int prn = jsat.getInt("prn");
				double elevation = jsat.getDouble("elevation");
				double azimuth = jsat.getDouble("azimuth");
				double snr = jsat.getDouble("snr");
				result.addSatellite(prn, elevation, azimuth, snr);
			}
						
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public JSONObject serialize(Object o) {
		JSONObject r = new JSONObject();
		if(SatelliteSNRMeasurement.class.isAssignableFrom(o.getClass())){
			SatelliteSNRMeasurement m = (SatelliteSNRMeasurement) o;
			try {
				r.put("prns", m.getPRNs().size());
				// i numbers satellites in the iteration order of getPRNs, independent of the PRN
				// values; PRNs 5 and 12 become "sat.0" and "sat.1".
				int i = 0;
				for(Integer prn : m.getPRNs()){
					JSONObject rprn = new JSONObject();
					rprn.put("prn", prn);
					// NaN values are written as 0.0.
					rprn.put("azimuth", InputHandler.returnZeroDotZeroIfNaN(m.getAzimuth(prn)));
					rprn.put("elevation", InputHandler.returnZeroDotZeroIfNaN(m.getElevation(prn)));
					rprn.put("snr", InputHandler.returnZeroDotZeroIfNaN(m.getSNR(prn)));
					r.put("sat."+i, rprn);
					i++;
				}
				r.put("timeOfMeasurement", m.getTimeOfMeasurement());
				r.put("data", m.getData());
				r.put("id", m.getID());
				r.put("className", m.getClass().getName());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return r;
	}
}
