/*
 * Converts a GPSMeasurement to and from JSON, delegating the position to an injected serializer
 * under "position". Satellite counts, speed, heading, dilution and error values, raw data and id
 * are written as flat keys. On reading, each double is optional and defaults to NaN, and a missing
 * id gets a fresh random UUID. A JSONException on reading is printed and gives null, and on
 * writing it leaves the keys already put.
 */
package dk.au.perpos.sensing.webservice.serializers;

import dk.au.perpos.sensing.measurements.gps.GPSMeasurement;
import dk.au.perpos.sensing.webservice.JSONSerializer;
import dk.au.perpos.sensing.webservice.serializers.util.InputHandler;
import dk.au.perpos.spatialsupport.position.WGS84Position;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GPSMeasurementSerializer implements JSONSerializer {
	
	/**
	 * Reads and writes the nested position; deserialize casts its result to WGS84Position.
	 */
	private final JSONSerializer positionSerializer;
	
	public GPSMeasurementSerializer(JSONSerializer positionSerializer){
		this.positionSerializer = positionSerializer;
	}
	
	/**
	 * True only when the key exists and its string form is not "nan". Any other present text is
	 * then read with getDouble, which throws JSONException if it is not a number.
	 */
	private boolean isValidDouble(JSONObject j, String key) throws JSONException {
		if(j.has(key) && !j.getString(key).equals("nan")){
			return true;
		}
		return false;
	}

	@Override
	public Object deserialize(JSONObject j) {
		GPSMeasurement result = null;
		try{
			WGS84Position position = null;
			long timeOfMeasurement = j.getLong("timeOfMeasurement");
			// hasPosition is required; when it is false, position stays null and no "position" key
			// is read.
			if(j.getBoolean("hasPosition")){
				position = (WGS84Position) positionSerializer.deserialize(j.getJSONObject("position"));
			}
			// Both satellite counts are required, unlike the doubles below.
			int satellites = j.getInt("satellites");
			int usedsatellites = j.getInt("usedsatellites"); 
			
			// Example: a JSON with no "speed" key, or with "speed":"nan", leaves speed NaN, while
			// "speed":2.5 gives 2.5.
			double speed = Double.NaN;
			if(isValidDouble(j, "speed")){
				speed = j.getDouble("speed");
			}
			double heading = Double.NaN;
			if(isValidDouble(j, "heading")){
				heading = j.getDouble("heading");
			}
			double horizontalerror = Double.NaN;
			if(isValidDouble(j, "horizontalerror")){
				horizontalerror = j.getDouble("horizontalerror");
			}
			double verticalerror = Double.NaN;
			if(isValidDouble(j, "verticalerror")){
				verticalerror = j.getDouble("verticalerror");
			}
			double hdop = Double.NaN;
			if(isValidDouble(j, "hdop")){
				hdop = j.getDouble("hdop");
			}
			double vdop = Double.NaN;
			if(isValidDouble(j, "vdop")){
				vdop = j.getDouble("vdop");
			}
			double tdop = Double.NaN;			
			if(isValidDouble(j, "tdop")){			
				tdop = j.getDouble("tdop");
			}
			double headingerror = Double.NaN;
			if(isValidDouble(j, "headingerror")){			
				headingerror = j.getDouble("headingerror");
			}
			double speederror = Double.NaN;
			if(isValidDouble(j, "speederror")){					
				speederror = j.getDouble("speederror");
			}
			
			// data is passed through as whatever JSON value it holds, not converted to a string.
			Object rawData = null;
			if(j.has("data")){
				rawData = j.get("data");
			}
			
			UUID id = null;
			if(j.has("id")){
				id = UUID.fromString(j.getString("id"));
			}else{
				id = UUID.randomUUID();
			}
			
			// The constructor order differs from the reading order: hdop and vdop come before the
			// two error values.
			result = new GPSMeasurement(timeOfMeasurement, position, satellites, usedsatellites, speed, heading, hdop,
			 vdop, horizontalerror, verticalerror, tdop, headingerror, speederror, rawData, id);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public JSONObject serialize(Object o) {
		JSONObject r = new JSONObject();
		if(GPSMeasurement.class.isAssignableFrom(o.getClass())){
			GPSMeasurement m = (GPSMeasurement) o;
			try{
				r.put("timeOfMeasurement", m.getTimeOfMeasurement());
				// A null position is written as hasPosition false with no position key, matching
				// the read side.
				boolean hasPosition = m.getPosition() != null;
				r.put("hasPosition", hasPosition);
				if(hasPosition){
					r.put("position", positionSerializer.serialize(m.getPosition()));	
				}
				r.put("satellites", m.getSatellites());
				r.put("usedsatellites", m.getUsedSatellites());
				// NaN values are written as 0.0, so a NaN speed reads back as 0.0 rather than NaN.
				r.put("speed", InputHandler.returnZeroDotZeroIfNaN(m.getSpeed()));
				r.put("heading", InputHandler.returnZeroDotZeroIfNaN(m.getHeading()));
				r.put("horizontalerror", InputHandler.returnZeroDotZeroIfNaN(m.getHorizontalerror()));
				r.put("verticalerror", InputHandler.returnZeroDotZeroIfNaN(m.getVerticalerror()));
				r.put("hdop", InputHandler.returnZeroDotZeroIfNaN(m.getHdop()));
				r.put("vdop", InputHandler.returnZeroDotZeroIfNaN(m.getVdop()));
				r.put("tdop", InputHandler.returnZeroDotZeroIfNaN(m.getTdop()));
				r.put("headingerror", InputHandler.returnZeroDotZeroIfNaN(m.getHeadingerror()));
				r.put("speederror", InputHandler.returnZeroDotZeroIfNaN(m.getSpeederror()));
				
				r.put("data", m.getData());
				r.put("id", m.getID());
				// className is the runtime class, so a subclass records its own name.
				r.put("className", m.getClass().getName());
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		return r;
	}

}
