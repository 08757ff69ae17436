/*
 * Converts a WGS84Position to and from JSON with latitude, longitude and altitude over the WGS84
 * ellipsoid.
 */
package dk.au.perpos.sensing.webservice.serializers;

import dk.au.perpos.sensing.webservice.JSONSerializer;
import dk.au.perpos.sensing.webservice.serializers.util.InputHandler;
import dk.au.perpos.spatialsupport.position.WGS84Position;

import org.json.JSONException;
import org.json.JSONObject;

public class WGS84PositionSerializer implements JSONSerializer {

	@Override
	public Object deserialize(JSONObject j) {
		WGS84Position result = null;
		try {
			// All three coordinates are required; a missing one throws JSONException, which is
			// printed, and null is returned.
			double latitude = j.getDouble("latitude");
			double longitude = j.getDouble("longitude");
			double altitude = j.getDouble("altitude");
			
			// The altitude is read back over the ellipsoid, as serialize writes it.
			result = new WGS84Position(latitude, longitude, altitude,
					WGS84Position.AltitudeReference.ENCODES_ALTITUDE_OVER_WGS84ELLIPSOID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public JSONObject serialize(Object o) {
		JSONObject r = new JSONObject();
		// Objects of other classes give an empty object.
		if(WGS84Position.class.isAssignableFrom(o.getClass())){
			WGS84Position p = (WGS84Position) o;
			try {
				// NaN coordinates are written as 0.0, so a NaN altitude reads back as 0.0 over the
				// ellipsoid.
				r.put("latitude", InputHandler.returnZeroDotZeroIfNaN(p.getLatitude()));
				r.put("longitude", InputHandler.returnZeroDotZeroIfNaN(p.getLongitude()));
				r.put("altitude", InputHandler.returnZeroDotZeroIfNaN(p.getAltitudeOverWGS84Ellipsoid()));
				r.put("className", p.getClass().getName());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return r;
	}

}
