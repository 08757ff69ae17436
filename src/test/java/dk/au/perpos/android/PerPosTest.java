/*
 * Robolectric tests of PerPos against the server that TestHost starts, each with a fresh device
 * id. A test starts a feature, polls /sensing/findSensors until the sensor id (the device id plus
 * a suffix such as ANDROIDGPS, GPS or WIFI) is listed, subscribes through the sensing service,
 * feeds simulated GPS, NMEA or WiFi input through Robolectric shadows, and reads what the server
 * streams back. Registration and unregistration run in the background, so both are awaited rather
 * than checked at once.
 */
package dk.au.perpos.android;

import static dk.au.perpos.TestHost.await;
import static dk.au.perpos.TestHost.next;
import static dk.au.perpos.TestHost.registered;
import static dk.au.perpos.TestHost.stream;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import dk.au.perpos.TestHost;
import dk.au.perpos.sensing.android.PerPosHttpConnection;
import dk.au.perpos.sensing.measurements.Measurement;
import dk.au.perpos.sensing.measurements.gps.android.AndroidLocationMeasurement;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PerPosTest {

	private Context context;
	private String device;
	private PerPos perPos;

	@Before
	public void setUp() throws Exception {
		device = TestHost.setUp();
		context = RuntimeEnvironment.getApplication();
		// TestHost.port() starts the server on its first call, so every test shares one server and
		// tells its data apart only by the device id.
		perPos = new PerPos(context, "localhost", TestHost.port());
	}

	private LocationManager locationManager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	@Test
	public void gpsFixesReachTheServerAndStreamBack() throws Exception {
		perPos.startGPS();
		// The device id with ANDROIDGPS appended; a device id 358240051111110 gives
		// 358240051111110ANDROIDGPS.
		String sensor = device + "ANDROIDGPS";
		await("registration", () -> registered(perPos, sensor));
		// Subscribing waits for registration, since stream looks the sensor up with
		// findFirstSensor, which gives null for a sensor not yet listed.
		BlockingQueue<Measurement> fixes = stream(perPos, sensor);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setTime(System.currentTimeMillis());
		fix.setLatitude(56.17);
		fix.setLongitude(10.19);
		shadowOf(locationManager()).simulateLocation(fix);
		// Running the main looper's queued work delivers the simulated fix before the test waits
		// for it to come back.
		shadowOf(Looper.getMainLooper()).idle();

		// The fix returns as an AndroidLocationMeasurement whose data is a Location, so its
		// latitude is compared within 1e-9.
		Location back = (Location) ((AndroidLocationMeasurement) next(fixes)).getData();
		assertEquals(56.17, back.getLatitude(), 1e-9);

		perPos.stopGPS();
		await("unregistration", () -> !registered(perPos, sensor));
	}

	/** Waits until the opens and closes that perPos runs in the background are done. */
	private void settle() throws InterruptedException {
		// Both collections are read once by reflection, and the await then polls those same
		// objects until neither holds a pending operation.
		Collection<?> opening = ReflectionHelpers.getField(perPos, "backgroundOpeningOperations");
		Collection<?> closing = ReflectionHelpers.getField(perPos, "backgroundClosingOperations");
		await("the background opens and closes", () -> opening.isEmpty() && closing.isEmpty());
	}

	@Test
	public void aStopOrStartBeforeThePreviousOneRanStillCounts() throws Exception {
		// Each call here is made before the one before it has run in the background; the asserts
		// show that the last call of each pair decides what stays registered.
		perPos.startGPS();
		perPos.startRelay();
		perPos.stopRelay();
		settle();
		assertFalse(registered(perPos, device + "GPS"));
		assertTrue(registered(perPos, device + "ANDROIDGPS"));

		perPos.stopGPS();
		perPos.startGPS();
		settle();
		assertTrue(registered(perPos, device + "ANDROIDGPS"));
	}

	@Test
	public void onlyGprmcAndGpggaAreRelayed() throws Exception {
		perPos.startGPS();
		perPos.startRelay();
		String sensor = device + "GPS";
		await("registration", () -> registered(perPos, sensor));
		BlockingQueue<Measurement> sentences = stream(perPos, sensor);

		// The GPGSV sentence is dropped and only the GPGGA one is relayed, so GPGGA is the first
		// measurement to arrive.
		shadowOf(locationManager()).simulateNmeaMessage("$GPGSV,3,1,11,03,03,111,00", 1);
		shadowOf(locationManager()).simulateNmeaMessage("$GPGGA,123519,4807.038,N,01131.000,E", 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("$GPGGA,123519,4807.038,N,01131.000,E", next(sentences).getData());

		perPos.stopRelay();
		await("unregistration", () -> !registered(perPos, sensor));
	}

	private static ScanResult accessPoint(String bssid, String ssid, int level) {
		ScanResult result = new ScanResult();
		result.BSSID = bssid;
		result.SSID = ssid;
		result.level = level;
		return result;
	}

	@Test
	public void wifiScansReachTheServerUntilStopped() throws Exception {
		// Counts every scan-results broadcast, so an unchanged count after stopWiFi shows that no
		// further scan was started.
		final AtomicInteger scans = new AtomicInteger();
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				scans.incrementAndGet();
			}
		}, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(Arrays.asList(accessPoint("00:11:22:33:44:55", "home", -50),
				accessPoint("66:77:88:99:aa:bb", "work", -70)));

		perPos.startWiFi();
		String sensor = device + "WIFI";
		await("registration", () -> registered(perPos, sensor));
		BlockingQueue<Measurement> measurements = stream(perPos, sensor);
		// Advances the main looper's clock by five seconds, running the scans due in that time and
		// the broadcasts they cause.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		String scan = (String) next(measurements).getData();
		assertTrue(scan, scan.contains("00:11:22:33:44:55") && scan.contains("66:77:88:99:aa:bb"));

		perPos.stopWiFi();
		int scanned = scans.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(scanned, scans.get());
		await("unregistration", () -> !registered(perPos, sensor));
	}

	@Test
	public void getReturnsTheServersAnswer() {
		// Asking for a new device X answers with the path of that device's data,
		// /devices/<device>X/data.
		assertEquals("/devices/" + device + "X/data", perPos.get("/devices/new?id=" + device + "X&type=X"));
	}

	@Test
	public void connectionToastsShowWithAnActivityUnlessSilent() throws Exception {
		// The WIFI connection's toast names the data URI of the device id plus WIFI; once
		// PerPos.silent is set, closing adds no toast.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PerPosHttpConnection connection = new PerPosHttpConnection(activity, "localhost", TestHost.port(),
				PerPosHttpConnection.Type.WIFI);
		connection.open();
		assertEquals("Connected to http://localhost:" + TestHost.port() + "/devices/" + device + "WIFI/data",
				ShadowToast.getTextOfLatestToast());

		PerPos.silent = true;
		int shown = ShadowToast.shownToastCount();
		connection.close();
		assertEquals(shown, ShadowToast.shownToastCount());
	}
}
