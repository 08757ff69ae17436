/*
 * Converts an OrientationMeasurement to and from JSON holding azimuth, pitch, roll, time, data, id
 * and className.
 */
package dk.au.perpos.sensing.webservice.serializers;

import dk.au.perpos.sensing.measurements.compass.OrientationMeasurement;
import dk.au.perpos.sensing.webservice.JSONSerializer;
import dk.au.perpos.sensing.webservice.serializers.util.InputHandler;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Azimuth, pitch, roll and id are all required; any of them missing gives null. Null data is
 * written as no "data" key, which reads back as null.
 */
public class OrientationMeasurementSerializer implements JSONSerializer {

	@Override
	public Object deserialize(JSONObject j) {
		OrientationMeasurement result = null;
		try {
			// timeOfMeasurement is required as well; the JSONException from any missing key is
			// printed before null is returned.
			long time = j.getLong("timeOfMeasurement");
			double azimuth = j.getDouble("azimuth");
			double pitch = j.getDouble("pitch");
			double roll = j.getDouble("roll");
			UUID id = UUID.fromString(j.getString("id"));
			// data is read through getString, so any value comes back as text.
			String rawdata = j.has("data") ? j.getString("data") : null;
			
			// The constructor takes time, then the three angles in the order read, then data and
			// id.
			result = new OrientationMeasurement(time, azimuth, pitch, roll, rawdata, id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public JSONObject serialize(Object o) {
		JSONObject r = new JSONObject();
		// Objects of other classes give an empty JSON object.
		if(OrientationMeasurement.class.isAssignableFrom(o.getClass())){
			OrientationMeasurement m = (OrientationMeasurement) o;
			try {
				// NaN angles are written as 0.0; for example, a NaN roll reads back as roll 0.0.
				r.put("azimuth", InputHandler.returnZeroDotZeroIfNaN(m.getAzimuth()));
				r.put("pitch", InputHandler.returnZeroDotZeroIfNaN(m.getPitch()));
				r.put("roll", InputHandler.returnZeroDotZeroIfNaN(m.getRoll()));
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
