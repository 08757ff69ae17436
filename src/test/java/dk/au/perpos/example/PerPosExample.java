package dk.au.perpos.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import dk.au.perpos.android.PerPos;
import dk.au.perpos.core.Consumer;
import dk.au.perpos.core.predicates.RegexpPredicate;
import dk.au.perpos.sensing.SensingService;
import dk.au.perpos.sensing.Sensor;
import dk.au.perpos.sensing.measurements.Measurement;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's example, run under Robolectric as the Android host against a running sensing
 * server (see the README): it feeds the phone's GPS fixes, NMEA sentences and a WiFi scan to the
 * server, and prints the measurements that the server's sensors stream back. The server is at the
 * system properties perpos.host (default localhost) and perpos.port (default 8080).
 */
@RunWith(RobolectricTestRunner.class)
public class PerPosExample {

	/**
	 * The sensor ids are this id followed by GPS, ANDROIDGPS or WIFI.
	 */
	private static final String DEVICE_ID = "358240051111110";

	@Test
	public void run() throws Exception {
		String host = System.getProperty("perpos.host", "localhost");
		// Integer.getInteger reads the system property perpos.port. It falls back to 8080 if the
		// property is missing or not a number.
		int port = Integer.getInteger("perpos.port", 8080);

		// The host's part: a phone with the manifest's permissions, a device id, GPS and WiFi
		Application context = RuntimeEnvironment.getApplication();
		shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
				Manifest.permission.CHANGE_WIFI_STATE);
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
		LocationManager gps = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		PerPos perPos = new PerPos(context, host, port);
		perPos.startGPS();
		perPos.startRelay();
		perPos.startWiFi();

		// The devices register in the background
		String sensors = "";
		// Polls up to 100 times, 100 ms apart, about 10 s in all. The appended "\n" ends the last
		// line too, so each contains() matches a whole id.
		for (int i = 0; i < 100 && !(sensors.contains(DEVICE_ID + "GPS\n")
				&& sensors.contains(DEVICE_ID + "ANDROIDGPS\n") && sensors.contains(DEVICE_ID + "WIFI\n")); i++) {
			Thread.sleep(100);
			sensors = perPos.get("/sensing/findSensors") + "\n";
		}
		System.out.println("The server lists:\n" + sensors);

		// The regexp must match the whole id, so only this phone's three sensors are taken.
		final RegexpPredicate ofThisPhone = new RegexpPredicate(DEVICE_ID + "(GPS|ANDROIDGPS|WIFI)");
		SensingService sensing = perPos.getSensingService();
		// two fixes, one sentence and at least one scan are to come back
		final CountDownLatch measurements = new CountDownLatch(4);
		for (final Sensor sensor : sensing.findSensors(s -> ofThisPhone.evaluate(s.getId()))) {
			System.out.println("Found sensor " + sensor.getId());
			sensing.getProducer(sensor).addConsumer(new Consumer<Measurement>() {
				public void consume(Measurement m) {
					System.out.println(sensor.getId() + " streamed back: " + m.getData());
					measurements.countDown();
				}
			});
		}

		for (int i = 0; i < 2; i++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setTime(System.currentTimeMillis());
			// The second fix lies 0.0001 degree further north, so the two fixes differ.
			fix.setLatitude(56.1718 + i * 0.0001);
			fix.setLongitude(10.1890);
			shadowOf(gps).simulateLocation(fix);
		}
		// GPGGA is relayed. The GPGSV sentence after it is not.
		shadowOf(gps).simulateNmeaMessage("$GPGGA,123519,5610.308,N,01011.340,E,1,08,0.9,545.4,M,46.9,M,,*47", 1);
		shadowOf(gps).simulateNmeaMessage("$GPGSV,3,1,11,03,03,111,00,04,15,270,00,06,01,010,00,13,06,292,00*74", 2);
		shadowOf(wifi).setScanResults(Arrays.asList(accessPoint("00:11:22:33:44:55", "perpos-1", -48),
				accessPoint("66:77:88:99:aa:bb", "perpos-2", -71)));
		// One idle delivers the queued fixes and sentences and runs the first scan.
		shadowOf(Looper.getMainLooper()).idle();

		// A timeout is only printed. The run does not fail.
		if (!measurements.await(10, TimeUnit.SECONDS))
			System.out.println("Not every measurement came back");
		perPos.shutdown();
		// the devices unregister in the background
		Thread.sleep(1000);
	}

	private static ScanResult accessPoint(String bssid, String ssid, int level) {
		ScanResult result = new ScanResult();
		result.BSSID = bssid;
		result.SSID = ssid;
		result.level = level;
		return result;
	}
}
