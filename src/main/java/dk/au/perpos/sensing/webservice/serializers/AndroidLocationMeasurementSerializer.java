/*
 * Converts an AndroidLocationMeasurement to and from a JSON object with keys className, time, id
 * and data. The data key holds the location as encoded by the injected serializer, and both
 * directions delegate to it.
 */
package dk.au.perpos.sensing.webservice.serializers;

import android.location.Location;

import dk.au.perpos.sensing.measurements.gps.android.AndroidLocationMeasurement;
import dk.au.perpos.sensing.webservice.JSONSerializer;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidLocationMeasurementSerializer implements JSONSerializer {
	
	/**
	 * Handles the nested location under "data"; its deserialize result is cast to Location.
	 */
	private final JSONSerializer locationSerializer;
	
	public AndroidLocationMeasurementSerializer(JSONSerializer locationSerializer) {
		this.locationSerializer = locationSerializer;
	}

	@Override
	public Object deserialize(JSONObject j) {
		AndroidLocationMeasurement m = null;
		try{
			// A missing time, id or data key throws JSONException, which is printed, and null is
			// returned.
			long time = j.getLong("time");
			String id = j.getString("id");
			JSONObject data = j.getJSONObject("data");
			Location l = (Location) locationSerializer.deserialize(data);
						
			m = new AndroidLocationMeasurement(l, UUID.fromString(id), time); 
		}catch(JSONException e){
			e.printStackTrace();
		}
		return m;
	}

	@Override
	public JSONObject serialize(Object o) {
		JSONObject r = new JSONObject();
		// Objects of another class give an empty JSON object; a JSONException after some puts
		// leaves those keys in place.
		if(AndroidLocationMeasurement.class.isAssignableFrom(o.getClass())){
			AndroidLocationMeasurement m = (AndroidLocationMeasurement) o;
			try {
				r.put("className", AndroidLocationMeasurement.class.getName());
				r.put("time", m.getTimeOfMeasurement());
				r.put("id", m.getID());	
				r.put("data", locationSerializer.serialize(m.getData()));	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return r;
	}

}
