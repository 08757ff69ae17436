/*
 * Converts WiFi measurements to and from JSON objects. serialize writes the coordinates, frame,
 * symbolic id, target MAC, timestamp, accuracies, id, data and runtime class name. deserialize
 * reads back every one of those keys except data and className, and builds a new measurement from
 * them. A JSONException is printed rather than thrown, so callers must be ready for a null or
 * partly filled result.
 */
package dk.au.perpos.sensing.webservice.serializers;

import dk.au.perpos.sensing.measurements.wifi.WiFiMeasurement;
import dk.au.perpos.sensing.webservice.JSONSerializer;
import dk.au.perpos.sensing.webservice.serializers.util.InputHandler;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class WiFiMeasurementSerializer implements JSONSerializer{

	@Override
	public Object deserialize(JSONObject j) {
		// Stays null if any key is missing or has the wrong type, because the exception is caught
		// below; a malformed id string instead throws IllegalArgumentException, which is not
		// caught here.
		WiFiMeasurement result = null;
		try {
			double x = j.getDouble("x");
			double y = j.getDouble("y");
			double z = j.getDouble("z");
			String coordinateSystemFrame = j.getString("coordinateSystemFrame");
			String symbolicID = j.getString("symbolicID");
			String targetMac = j.getString("targetMac");
			long timeStamp = j.getLong("timeStamp");
			double horizontalAccuracy = j.getDouble("horizontalAccuracy");
			double verticalAccuracy = j.getDouble("verticalAccuracy");
			// The "id" key written by serialize is read back, so a round trip keeps the id.
			UUID id = UUID.fromString(j.getString("id"));
			result = new WiFiMeasurement(x,y,z,coordinateSystemFrame,symbolicID,targetMac,timeStamp,horizontalAccuracy,verticalAccuracy,id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public JSONObject serialize(Object o) {
		JSONObject r = new JSONObject();
		// Subclasses pass this check too; any other type gives back an empty JSONObject.
		if (WiFiMeasurement.class.isAssignableFrom(o.getClass())){
			WiFiMeasurement m = (WiFiMeasurement)o;
			try {
				// NaN and infinite numbers are written as 0.0 because JSONObject rejects them.
				r.put("x", InputHandler.returnZeroDotZeroIfNaN(m.getX()));
				r.put("y", InputHandler.returnZeroDotZeroIfNaN(m.getY()));
				r.put("z", InputHandler.returnZeroDotZeroIfNaN(m.getZ()));
				// Null strings become "" so each key is present for deserialize's getString; a
				// null therefore comes back as "" after a round trip.
				r.put("coordinateSystemFrame", nonNull(m.getCoordinateSystemFrame()));
				r.put("symbolicID", nonNull(m.getSymbolicID()));
				r.put("targetMac", nonNull(m.getTargetMac()));
				r.put("timeStamp", m.getTimeOfMeasurement());
				r.put("horizontalAccuracy", InputHandler.returnZeroDotZeroIfNaN(m.getHorizontalAccuracy()));
				r.put("verticalAccuracy", InputHandler.returnZeroDotZeroIfNaN(m.getVerticalAccuracy()));
				r.put("id",m.getID());
				r.put("data",m.getData());
				// Records the runtime class name, which for a subclass differs from
				// WiFiMeasurement.
				r.put("className", m.getClass().getName());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return r;
	}

	private String nonNull(String s){
		if (s == null) return "";
		else return s;
	}
}
