/*
 * Converts a GSMSignalStrength to and from a flat JSON object of cell identity, signal values,
 * network type, time and id.
 */
package dk.au.perpos.sensing.webservice.serializers;

import dk.au.perpos.sensing.measurements.gsm.GSMSignalStrength;
import dk.au.perpos.sensing.webservice.JSONSerializer;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GSMSignalStrengthSerializer implements JSONSerializer {
	
	@Override
	public Object deserialize(JSONObject j) {
		GSMSignalStrength result = null;
		try {
			// Every key read here, id included, is required; a missing one throws JSONException,
			// which is printed, and null is returned.
			long time = j.getLong("timeOfMeasurement");
			int cellid = j.getInt("cellid");
			int lac = j.getInt("lac");
			int rssi = j.getInt("rssi");
			int ber = j.getInt("ber");
			int psc = j.getInt("psc");
			int networktype = j.getInt("networktype");
			UUID id = UUID.fromString(j.getString("id"));
			// The constructor order is time, cellid, lac, psc, networktype, rssi, ber, id, not the
			// order read above.
			result = new GSMSignalStrength(time, cellid, lac, psc, networktype, rssi, ber, id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;	
	}

	@Override
	public JSONObject serialize(Object o) {
		JSONObject r = new JSONObject();
		if(GSMSignalStrength.class.isAssignableFrom(o.getClass())){
			GSMSignalStrength m = (GSMSignalStrength) o;
			try {
				r.put("cellid", m.getCellID());
				r.put("lac", m.getLAC());
				// rssi holds getSignalStrength and ber holds getBitErrorRate.
				r.put("rssi", m.getSignalStrength());
				r.put("ber", m.getBitErrorRate());
				r.put("psc", m.getPSC());
				r.put("networktype", m.getNetworkType());
				r.put("timeOfMeasurement", m.getTimeOfMeasurement());
				// data is written, but deserialize does not read it back.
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
