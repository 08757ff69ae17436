package dk.au.perpos;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import dk.au.perpos.android.PerPos;
import dk.au.perpos.core.Consumer;
import dk.au.perpos.sensing.Sensor;
import dk.au.perpos.sensing.android.AndroidSensingService;
import dk.au.perpos.sensing.measurements.Measurement;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import sensingserver.PerPosServer;

/**
 * The host's part for the tests: the sensing server stand-in, started once on a free loopback
 * port, and an application with the manifest's permissions and a device id of its own.
 */
public class TestHost {

	private static HttpServer server;
	/**
	 * Each setUp takes the next value, so tests sharing the one server never see each other's
	 * sensors.
	 */
	private static long devices = 358240051111110L;

	/**
	 * Synchronized so concurrent callers start only one server. Port 0 lets the system pick a free
	 * port.
	 */
	public static synchronized int port() throws IOException {
		// Started once and kept running for every later test in the JVM.
		if (server == null)
			server = PerPosServer.start(0);
		return server.getAddress().getPort();
	}

	/**
	 * Robolectric keeps static fields between tests, so the sensing service and the silent flag
	 * are reset for each test's application.
	 * 
	 * @return the device id of this test's phone
	 */
	public static String setUp() {
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
				Manifest.permission.CHANGE_WIFI_STATE);
		String deviceId = String.valueOf(devices++);
		shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		// The field is named by string and must match AndroidSensingService's static field. A
		// rename fails only at run time.
		ReflectionHelpers.setStaticField(AndroidSensingService.class, "serviceInstance", null);
		PerPos.silent = false;
		return deviceId;
	}

	public static void await(String what, BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms for up to 10 s. fail() throws, which ends the loop.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	public static boolean registered(PerPos perPos, String sensor) {
		// The listing holds one sensor id per line. Matching whole lines keeps "12GPS" from
		// matching "12ANDROIDGPS".
		return Arrays.asList(perPos.get("/sensing/findSensors").split("\n")).contains(sensor);
	}

	/**
	 * @return the measurements the sensing service streams from the sensor
	 */
	public static BlockingQueue<Measurement> stream(PerPos perPos, final String sensorId) {
		Sensor sensor = perPos.getSensingService().findFirstSensor(s -> s.getId().equals(sensorId));
		BlockingQueue<Measurement> measurements = new LinkedBlockingQueue<Measurement>();
		Consumer<Measurement> consumer = measurements::add;
		// Only measurements produced after this call are queued.
		perPos.getSensingService().getProducer(sensor).addConsumer(consumer);
		return measurements;
	}

	public static Measurement next(BlockingQueue<Measurement> measurements) throws InterruptedException {
		// Fails the test instead of returning null after 10 s.
		Measurement m = measurements.poll(10, TimeUnit.SECONDS);
		assertNotNull("no measurement came", m);
		return m;
	}
}
