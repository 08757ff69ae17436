/*
 * Converts an android.location.Location to and from a flat JSON object, pairing each optional
 * field (altitude, speed, bearing, accuracy) with a has-flag.
 */
package dk.au.perpos.sensing.webservice.serializers;

import android.location.Location;

import dk.au.perpos.sensing.webservice.JSONSerializer;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidLocationSerializer implements JSONSerializer{
	
	@Override
	public Object deserialize(JSONObject j) {
		Location l = null;
		try {
			// provider, time, latitude, longitude and all four has-flags are required. A missing
			// one throws JSONException, which is printed, and the location built so far is
			// returned, or null if provider itself is missing.
			String provider = j.getString("provider");
			
			l = new Location(provider);
			l.setTime(j.getLong("time"));
			l.setLatitude(j.getDouble("latitude"));
			l.setLongitude(j.getDouble("longitude"));
			
			// An optional value is set only when its flag is true, so a location written with
			// hasSpeed false reads back without speed even though serialize still wrote a speed
			// value.
			if(j.getBoolean("hasAltitude")){
				l.setAltitude(j.getDouble("altitude"));
			}
			if(j.getBoolean("hasSpeed")){
				// Speed, bearing and accuracy are read as strings and parsed to float.
				l.setSpeed(Float.parseFloat(j.getString("speed")));
			}
			if(j.getBoolean("hasBearing")){
				l.setBearing(Float.parseFloat(j.getString("bearing")));
			}
			if(j.getBoolean("hasAccuracy")){
				l.setAccuracy(Float.parseFloat(j.getString("accuracy")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return l;
	}

	@Override
	public JSONObject serialize(Object o) {
		JSONObject r = new JSONObject();
		// Every optional value is written whether or not it is present, and the has-flags tell
		// deserialize which ones to apply. Other classes give an empty object.
		if(Location.class.isAssignableFrom(o.getClass())){
			Location l = (Location) o;
			try {
				r.put("className", Location.class.getName());
				r.put("provider", l.getProvider());
				r.put("time", l.getTime());
				r.put("latitude", l.getLatitude());
				r.put("longitude", l.getLongitude());
				r.put("hasAltitude", l.hasAltitude());
				r.put("altitude", l.getAltitude());
				r.put("hasSpeed", l.hasSpeed());
				r.put("speed", l.getSpeed());
				r.put("hasBearing", l.hasBearing());
				r.put("bearing", l.getBearing());
				r.put("hasAccuracy", l.hasAccuracy());
				r.put("accuracy", l.getAccuracy());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return r;
	}

}
