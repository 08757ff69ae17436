package dk.au.perpos.sensing.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.location.Location;

import dk.au.perpos.sensing.Sensor;
import dk.au.perpos.sensing.measurements.Measurement;
import dk.au.perpos.sensing.measurements.accelerometer.XYZAccelerometerMeasurement;
import dk.au.perpos.sensing.measurements.compass.MagnetometerMeasurement;
import dk.au.perpos.sensing.measurements.compass.OrientationMeasurement;
import dk.au.perpos.sensing.measurements.gps.GPSAndSVDataMeasurement;
import dk.au.perpos.sensing.measurements.gps.GPSMeasurement;
import dk.au.perpos.sensing.measurements.gps.SatelliteSNRMeasurement;
import dk.au.perpos.sensing.measurements.gps.android.AndroidLocationMeasurement;
import dk.au.perpos.sensing.measurements.gsm.GSMSignalStrength;
import dk.au.perpos.sensing.measurements.power.PowerMeasurement;
import dk.au.perpos.sensing.measurements.wifi.WiFiMeasurement;
import dk.au.perpos.sensing.webservice.serializers.SensorSerializer;
import dk.au.perpos.sensing.webservice.serializers.WiFiMeasurementSerializer;
import dk.au.perpos.spatialsupport.position.WGS84Position;

import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PerPosSerializerTest {

	private static Location location() {
		Location l = new Location("gps");
		l.setTime(1270757419000L);
		l.setLatitude(56.17);
		l.setLongitude(10.19);
		l.setAltitude(99);
		l.setSpeed(0.75f);
		l.setAccuracy(48);
		return l;
	}

	/** The serialized form, less a "data" that only holds an array's identity. */
	private static String json(Object o) throws Exception {
		JSONObject json = new JSONObject(PerPosSerializer.serialize(o));
		if (json.optString("data").startsWith("[L"))
			json.remove("data");
		return json.toString();
	}

	@Test
	public void everyRegisteredTypeComesBackWithItsFieldsAndId() throws Exception {
		SatelliteSNRMeasurement satellites = new SatelliteSNRMeasurement(5L, "raw", UUID.randomUUID());
		satellites.addSatellite(3, 45, 120, 38.5);
		satellites.addSatellite(17, 12, 300, 21);
		Object[] objects = {
				new GPSMeasurement(10, new WGS84Position(56.17, 10.19, 40), 9, 7, 1.5, 90, 1.1, 1.7,
						4.5, 6.5, 0.9, 2, 0.3, "$GPGGA", UUID.randomUUID()),
				new WiFiMeasurement(10, 42, 12, "coord", "symid", "00:11:22:33:44:55", 20, 2, 3, UUID.randomUUID()),
				new WiFiMeasurement(Double.NaN, 42, 12, "coord", "symid", "00:11:22:33:44:55", 20, Double.NaN, 3,
						UUID.randomUUID()),
				location(),
				new AndroidLocationMeasurement(location(), UUID.randomUUID(), 30),
				satellites,
				new XYZAccelerometerMeasurement(40, 0.1, -9.8, 0.3, UUID.randomUUID()),
				new MagnetometerMeasurement(50L, 1, 2, 3, "raw", UUID.randomUUID()),
				new OrientationMeasurement(60L, 10, 20, 30, "raw", UUID.randomUUID()),
				new MagnetometerMeasurement(51L, 1, 2, 3, null, UUID.randomUUID()),
				new OrientationMeasurement(61L, 10, 20, 30, null, UUID.randomUUID()),
				new GSMSignalStrength(70, 1234, 56, 7, 3, -71, 2, UUID.randomUUID()),
				new PowerMeasurement(80, 3.7, 0.25, UUID.randomUUID()) };

		for (Object o : objects) {
			Object back = PerPosSerializer.deserialize(PerPosSerializer.serialize(o));
			assertEquals(o.getClass(), back.getClass());
			assertEquals(json(o), json(back));
			if (o instanceof Measurement)
				assertEquals(((Measurement) o).getID(), ((Measurement) back).getID());
		}
	}

	@Test
	public void genericFormKeepsIdTimeAndData() throws Exception {
		UUID id = UUID.randomUUID();
		Measurement m = (Measurement) PerPosSerializer.deserialize("{\"className\":\""
				+ Measurement.class.getName() + "\",\"id\":\"" + id + "\",\"timeStamp\":42,\"data\":\"$GPGGA,1\"}");
		assertEquals(id, m.getID());
		assertEquals(42, m.getTimeOfMeasurement());
		assertEquals("$GPGGA,1", m.getData());
	}

	@Test
	public void sensorIdComesBack() {
		SensorSerializer serializer = new SensorSerializer();
		Sensor sensor = new Sensor() {
			public String getId() {
				return "123ANDROIDGPS";
			}
		};
		assertEquals("123ANDROIDGPS", ((Sensor) serializer.deserialize(serializer.serialize(sensor))).getId());
	}

	@Test
	public void errorPaths() throws Exception {
		try {
			PerPosSerializer.serialize(new GPSAndSVDataMeasurement(1, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, null));
			fail("unregistered class");
		} catch (SerializationException expected) {
		}
		for (String bad : new String[] { "not json", "{\"id\":1}" }) {
			try {
				PerPosSerializer.deserialize(bad);
				fail(bad);
			} catch (SerializationException expected) {
			}
		}
		assertNull(PerPosSerializer.deserialize("{\"className\":\"no.such.Class\"}"));
		assertEquals("{}", PerPosSerializer.serialize(null));

		GPSMeasurement gps = (GPSMeasurement) PerPosSerializer.deserialize("{\"className\":\""
				+ GPSMeasurement.class.getName() + "\",\"timeOfMeasurement\":1,\"hasPosition\":false,"
				+ "\"satellites\":4,\"usedsatellites\":3,\"speed\":\"nan\",\"hdop\":1.5}");
		assertTrue(Double.isNaN(gps.getSpeed()));
		assertEquals(1.5, gps.getHdop(), 0);

		JSONObject wifi = new WiFiMeasurementSerializer().serialize(
				new WiFiMeasurement(1, 2, 3, "c", "s", "m", 4, 5, 6, UUID.randomUUID()));
		wifi.remove("targetMac");
		assertNull(PerPosSerializer.deserialize(wifi.toString()));
	}
}
