/*
 * Converts measurement and Android location objects to and from JSON text through a static
 * registry that maps fully qualified class names to JSONSerializer instances. The registry is
 * filled by init while the class is being initialised, and addSerializer can add or replace
 * entries later. serialize chooses a serializer by the exact runtime class name of the object.
 * deserialize chooses one by the "className" field inside the JSON text. main is a runnable demo
 * that round-trips a WiFiMeasurement and a Location and prints the results.
 */
package dk.au.perpos.sensing.webservice;

import android.location.Location;
import android.util.Printer;

import dk.au.perpos.sensing.measurements.Measurement;
import dk.au.perpos.sensing.measurements.accelerometer.XYZAccelerometerMeasurement;
import dk.au.perpos.sensing.measurements.compass.MagnetometerMeasurement;
import dk.au.perpos.sensing.measurements.compass.OrientationMeasurement;
import dk.au.perpos.sensing.measurements.gps.GPSMeasurement;
import dk.au.perpos.sensing.measurements.gps.SatelliteSNRMeasurement;
import dk.au.perpos.sensing.measurements.gps.android.AndroidLocationMeasurement;
import dk.au.perpos.sensing.measurements.gsm.GSMSignalStrength;
import dk.au.perpos.sensing.measurements.power.PowerMeasurement;
import dk.au.perpos.sensing.measurements.wifi.WiFiMeasurement;
import dk.au.perpos.sensing.webservice.serializers.AndroidLocationMeasurementSerializer;
import dk.au.perpos.sensing.webservice.serializers.AndroidLocationSerializer;
import dk.au.perpos.sensing.webservice.serializers.GPSMeasurementSerializer;
import dk.au.perpos.sensing.webservice.serializers.GSMSignalStrengthSerializer;
import dk.au.perpos.sensing.webservice.serializers.GenericMeasurementSerializer;
import dk.au.perpos.sensing.webservice.serializers.MagnetometerMeasurementSerializer;
import dk.au.perpos.sensing.webservice.serializers.OrientationMeasurementSerializer;
import dk.au.perpos.sensing.webservice.serializers.PowerMeasurementSerializer;
import dk.au.perpos.sensing.webservice.serializers.SatelliteSNRMeasurementSerializer;
import dk.au.perpos.sensing.webservice.serializers.WGS84PositionSerializer;
import dk.au.perpos.sensing.webservice.serializers.WiFiMeasurementSerializer;
import dk.au.perpos.sensing.webservice.serializers.XYZAccelerationMeasurementSerializer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PerPosSerializer {

	/**
	 * Keys come from Class.getName(), and the same key picks the serializer in both directions.
	 */
	private static final Map<String,JSONSerializer> serializers = new HashMap<String, JSONSerializer>();
	
	/**
	 * This field must stay declared after the map: static initialisers run top to bottom, so init
	 * would otherwise call put on a null map.
	 */
	private static boolean initialized = init();
	
	
	/**
	 * Each call builds fresh serializer instances and replaces the existing entries for the same
	 * names.
	 */
	private static boolean init(){
		addSerializer(GPSMeasurement.class.getName(), new GPSMeasurementSerializer(new WGS84PositionSerializer()));
		addSerializer(WiFiMeasurement.class.getName(), new WiFiMeasurementSerializer());
		addSerializer(Measurement.class.getName(), new GenericMeasurementSerializer());
		// One instance serves both plain Location objects and the Location wrapped inside
		// AndroidLocationMeasurement.
		AndroidLocationSerializer locationSerializer = new AndroidLocationSerializer();
		addSerializer(Location.class.getName(), locationSerializer);
		addSerializer(AndroidLocationMeasurement.class.getName(), new AndroidLocationMeasurementSerializer(locationSerializer));
		addSerializer(SatelliteSNRMeasurement.class.getName(), new SatelliteSNRMeasurementSerializer());
		addSerializer(XYZAccelerometerMeasurement.class.getName(), new XYZAccelerationMeasurementSerializer());
		addSerializer(MagnetometerMeasurement.class.getName(), new MagnetometerMeasurementSerializer());
		addSerializer(OrientationMeasurement.class.getName(), new OrientationMeasurementSerializer());
		addSerializer(GSMSignalStrength.class.getName(), new GSMSignalStrengthSerializer());
		addSerializer(PowerMeasurement.class.getName(), new PowerMeasurementSerializer());
		return true;
	}
	
	public static String serialize(Object obj) throws SerializationException{
		String result="";
		// Lookup uses the exact runtime class, so a subclass finds no entry unless its own name
		// was registered.
		if (obj != null &&isKnown(obj.getClass().getName())){
			result= serializers.get(obj.getClass().getName()).serialize(obj).toString();
		}
		else if  (obj != null) {
			// A non-null object with no registered serializer is an error rather than an empty
			// result.
			throw new SerializationException("Could not serialize "+obj);
		}
		else{
			// Null input gives "{}" instead of an exception.
			result=new JSONObject().toString();
		}
			
		return result;
		
	}
	
	/**
	 * A valid JSON text whose className has no registered serializer returns null. Malformed text
	 * or a missing className raises JSONException, which is wrapped.
	 */
	public static Object deserialize(String serializedObject) throws SerializationException{
		Object result=null;
		try {
			JSONObject json = new JSONObject(serializedObject);
			// getString throws when the key is absent, which ends in the SerializationException
			// below.
			String className = json.getString("className");
			if (isKnown(className)){
				result= serializers.get(className).deserialize(json);
			}
			return result;
		} catch (JSONException e) {
			throw new SerializationException("Could not deserialize "+serializedObject,e);
		}
		
	}
	
	/**
	 * A linear scan over the keys with equals, giving the same answer as containsKey. A null name
	 * never matches and yields false.
	 */
	private static boolean isKnown(String className){
		boolean result=false;
		for (String supportedClass : serializers.keySet()){
			if (supportedClass.equals(className)){
				result=true;
			}
		}
		return result;
	}
	
	/**
	 * Putting an existing name overwrites the previous serializer for every later call.
	 */
	public static void addSerializer(String className, JSONSerializer serializer){
		serializers.put(className,serializer);
	}
	
	public static void main(String[] args) throws SerializationException {
		// Prints true because the static initialiser has already run init.
		System.out.println(initialized);
		init();
		WiFiMeasurement wiFiMeasurement = 
			new WiFiMeasurement(10, 
								42, 
								12, 
								"coord", 
								"symid", 
								"macadd", 
								System.currentTimeMillis(), 
								2, 
								3, 
								UUID.randomUUID());
		String serializedWiFiMeasurement = serialize(wiFiMeasurement);
		System.out.println(serializedWiFiMeasurement);
		// The cast holds only if the serializer chosen by the text's className returns a
		// Measurement.
		Measurement deserialized = (Measurement)deserialize(serializedWiFiMeasurement);
		System.out.println(deserialized);
		
		Location l = new Location("gps");
		l.setTime(System.currentTimeMillis());
		l.setLatitude(1234);
		l.setLongitude(4321);
		l.setAltitude(42);
		l.setSpeed(1.5f);
		l.setBearing(2.7f);
		l.setAccuracy(1.2f);
				
		String serializedLocation = serialize(l);
		System.out.println(serializedLocation);
		Location l2 = (Location)deserialize(serializedLocation);
		// Adapts Location.dump output to standard output.
		Printer printer = new Printer(){
			public void println(String x) {
				System.out.println(x);
			}
		};
		l2.dump(printer, "");
		// A hand-written text whose className routes it to the Location serializer, showing the
		// input format that deserialize accepts.
		String example = "{\"time\":1270757419000,\"hasAltitude\":true,\"hasAccuracy\":true,\"speed\":0.75,\"hasBearing\":true,\"altitude\":99,\"bearing\":240.46875,\"longitude\":10.223336219787598,\"provider\":\"gps\",\"className\":\"android.location.Location\",\"hasSpeed\":true,\"latitude\":56.242650747299194,\"accuracy\":48}";
		l2 = (Location)deserialize(example);
		l2.dump(printer, "");
		
	}

	
}
