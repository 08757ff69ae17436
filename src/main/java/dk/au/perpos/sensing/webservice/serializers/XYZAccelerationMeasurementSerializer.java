/*
 * Converts accelerometer measurements to and from JSON objects. serialize writes x, y and z
 * (non-finite values as 0.0), the measurement time, data, id and runtime class name. deserialize
 * reads back the time, x, y, z and id only. A JSONException is printed, not thrown.
 */
package dk.au.perpos.sensing.webservice.serializers;

import dk.au.perpos.sensing.measurements.accelerometer.XYZAccelerometerMeasurement;
import dk.au.perpos.sensing.webservice.JSONSerializer;
import dk.au.perpos.sensing.webservice.serializers.util.InputHandler;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class XYZAccelerationMeasurementSerializer implements
		JSONSerializer {

	@Override
	public Object deserialize(JSONObject j) {
		// Stays null if any of the read keys is missing or unparsable.
		XYZAccelerometerMeasurement result = null;
		try {
			long time = j.getLong("timeOfMeasurement");
			double x = j.getDouble("x");
			double y = j.getDouble("y");
			double z = j.getDouble("z");
			UUID id = UUID.fromString(j.getString("id"));
			result = new XYZAccelerometerMeasurement(time, x, y, z,
					id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public JSONObject serialize(Object o) {
		JSONObject r = new JSONObject();
		if (XYZAccelerometerMeasurement.class.isAssignableFrom(o.getClass())) {
			XYZAccelerometerMeasurement m = (XYZAccelerometerMeasurement) o;
			try {
				r.put("x", InputHandler.returnZeroDotZeroIfNaN(m.getX()));
				r.put("y", InputHandler.returnZeroDotZeroIfNaN(m.getY()));
				r.put("z", InputHandler.returnZeroDotZeroIfNaN(m.getZ()));
				// The key must match the one deserialize reads.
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
