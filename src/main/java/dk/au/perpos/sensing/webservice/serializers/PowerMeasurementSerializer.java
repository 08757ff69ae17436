/*
 * Converts a PowerMeasurement to and from JSON with voltage, ampere, time, id and className; no
 * data key is written or read.
 */
package dk.au.perpos.sensing.webservice.serializers;

import dk.au.perpos.sensing.measurements.power.PowerMeasurement;
import dk.au.perpos.sensing.webservice.JSONSerializer;
import dk.au.perpos.sensing.webservice.serializers.util.InputHandler;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PowerMeasurementSerializer implements JSONSerializer {

	@Override
	public Object deserialize(JSONObject j) {
		PowerMeasurement result = null;
		try {
			// Time, voltage and ampere are required; a missing one throws JSONException, which is
			// printed, and null is returned.
			long time = j.getLong("timeOfMeasurement");
			double voltage = j.getDouble("voltage");
			double ampere = j.getDouble("ampere");
			
			UUID id;
			// A missing id gets a fresh random UUID, so two reads of the same JSON without an id
			// give different ids.
			if(j.has("id")){
				id = UUID.fromString(j.getString("id"));
			}else{
				id = UUID.randomUUID();
			}
			result = new PowerMeasurement(time, voltage, ampere, id);		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public JSONObject serialize(Object o) {
		JSONObject r = new JSONObject();
		if(PowerMeasurement.class.isAssignableFrom(o.getClass())){
			PowerMeasurement m = (PowerMeasurement) o;
			try {
				// NaN is written as 0.0, so a NaN voltage reads back as 0.0.
				r.put("voltage", InputHandler.returnZeroDotZeroIfNaN(m.getVoltage()));
				r.put("ampere", InputHandler.returnZeroDotZeroIfNaN(m.getAmpere()));
				r.put("timeOfMeasurement", m.getTimeOfMeasurement());
				r.put("id", m.getID());
				r.put("className", m.getClass().getName());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return r;
	}

}
