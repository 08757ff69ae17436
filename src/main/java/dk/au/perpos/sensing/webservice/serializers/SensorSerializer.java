/*
 * Converts a Sensor to and from JSON that carries only its id.
 */
package dk.au.perpos.sensing.webservice.serializers;

import dk.au.perpos.sensing.Sensor;
import dk.au.perpos.sensing.webservice.JSONSerializer;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorSerializer implements JSONSerializer {
	
	/**
	 * Keeps the JSON and reads id from it on each getId call; a missing id prints the
	 * JSONException and returns null.
	 */
	private class DeserializedSensor implements Sensor{
		private final JSONObject json;
		
		public DeserializedSensor(JSONObject json) {
			this.json = json;
		}

		@Override
		public String getId() {
			String result = null;
			try {
				result = json.getString("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}			
			return result;
		}

		/**
		 * No metadata is kept, so every key gives null.
		 */
		public String getMetaData(String key) {
			return null;
		}
	}

	@Override
	public Object deserialize(JSONObject json) {
		// Never fails here, since nothing is read until getId is called.
		Sensor result = new DeserializedSensor(json);
		return result;
	}

	@Override
	public JSONObject serialize(Object o) {
		JSONObject result = new JSONObject();
		// Non-Sensor input, including null, gives an empty object.
		if(o instanceof Sensor){
			Sensor s = (Sensor)o;
			try {
				result.put("id", s.getId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
