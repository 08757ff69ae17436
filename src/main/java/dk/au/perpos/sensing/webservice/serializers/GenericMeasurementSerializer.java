/*
 * Serves any Measurement by writing className, id, time under "timeStamp" and data, and by reading
 * these back into an anonymous Measurement.
 */
package dk.au.perpos.sensing.webservice.serializers;

import dk.au.perpos.sensing.measurements.Measurement;
import dk.au.perpos.sensing.webservice.JSONSerializer;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fallback for any Measurement: it keeps only id, time and data, and data comes back as a string
 * (null when absent).
 */
public class GenericMeasurementSerializer implements JSONSerializer {
	
	/**
	 * The id is parsed into a UUID on every getID call, so a malformed id surfaces there rather
	 * than in deserialize.
	 */
	private static Measurement createGenericMeasurement(final String id, final long time, final Object data){
		return new Measurement(){
			@Override
			public long getTimeOfMeasurement() {
				return time;
			}
			@Override
			public UUID getID() {
				return UUID.fromString(id);
			}
			@Override
			public Object getData() {
				return data;
			}
		};
	}

	@Override
	public Object deserialize(JSONObject j) {
		Measurement result = null;
		try {
			String id = j.getString("id");
			// This class uses the key "timeStamp", not "timeOfMeasurement", so JSON written by the
			// other serializers lacks it and reads as null here.
			long timeStamp = j.getLong("timeStamp");
			String data = j.has("data") ? j.getString("data") : null;
			result = createGenericMeasurement(id, timeStamp, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public JSONObject serialize(Object o) {
		// Unlike the other serializers, a non-Measurement gives null rather than an empty object,
		// and so does a JSONException.
		JSONObject result = null;
		if(Measurement.class.isAssignableFrom(o.getClass())){
			Measurement m = (Measurement) o;
			try{
				result = new JSONObject()
					.put("className", m.getClass().getName())
					.put("id", m.getID())
					.put("timeStamp", m.getTimeOfMeasurement())
					.put("data", m.getData());			
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
