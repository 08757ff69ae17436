/*
 * Converts a MagnetometerMeasurement to and from JSON holding x, y, z, time, data, id and
 * className.
 */
package dk.au.perpos.sensing.webservice.serializers;

import dk.au.perpos.sensing.measurements.compass.MagnetometerMeasurement;
import dk.au.perpos.sensing.webservice.JSONSerializer;
import dk.au.perpos.sensing.webservice.serializers.util.InputHandler;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * x, y, z and id are all required when reading. Null data is written as no "data" key, which
 * reads back as null.
 */
public class MagnetometerMeasurementSerializer implements JSONSerializer {
	@Override
	public Object deserialize(JSONObject j) {
		MagnetometerMeasurement result = null;
		try {
			// timeOfMeasurement is required too; any missing required key throws JSONException,
			// which is printed, and null is returned.
			long time = j.getLong("timeOfMeasurement");
			double x = j.getDouble("x");
			double y = j.getDouble("y");
			double z = j.getDouble("z");
			UUID id = UUID.fromString(j.getString("id"));
			// A present data value is taken through getString, so it comes back as text.
			String rawdata = j.has("data") ? j.getString("data") : null;
			
			result = new MagnetometerMeasurement(time, x, y, z, rawdata, id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public JSONObject serialize(Object o) {
		JSONObject r = new JSONObject();
		// Other classes give an empty object; a JSONException midway leaves the keys already put.
		if(MagnetometerMeasurement.class.isAssignableFrom(o.getClass())){
			MagnetometerMeasurement m = (MagnetometerMeasurement) o;
			try {
				// A NaN axis is written as 0.0, so it reads back as 0.0, not NaN.
				r.put("x", InputHandler.returnZeroDotZeroIfNaN(m.getX()));
				r.put("y", InputHandler.returnZeroDotZeroIfNaN(m.getY()));
				r.put("z", InputHandler.returnZeroDotZeroIfNaN(m.getZ()));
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
