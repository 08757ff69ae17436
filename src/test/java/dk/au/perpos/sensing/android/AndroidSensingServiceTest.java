/*
 * Tests the sensing service that PerPos gives, against the server from TestHost. Devices are
 * created directly with the server's /devices/new request and fed with /devices/<id>/data?data=...
 * requests. The service is then checked for finding sensors, streaming to consumers, posting its
 * notification, working after a shutdown, staying silent, and giving nothing for an unknown sensor
 * or an unreachable server.
 */
package dk.au.perpos.sensing.android;

import static dk.au.perpos.TestHost.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import dk.au.perpos.TestHost;
import dk.au.perpos.android.PerPos;
import dk.au.perpos.core.Consumer;
import dk.au.perpos.core.predicates.Any;
import dk.au.perpos.sensing.SensingService;
import dk.au.perpos.sensing.Sensor;
import dk.au.perpos.sensing.measurements.Measurement;
import dk.au.perpos.sensing.measurements.MeasurementProducer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidSensingServiceTest {

	private Context context;
	private String device;
	private PerPos perPos;
	private SensingService sensing;

	@Before
	public void setUp() throws Exception {
		device = TestHost.setUp();
		context = RuntimeEnvironment.getApplication();
		perPos = new PerPos(context, "localhost", TestHost.port());
		sensing = perPos.getSensingService();
	}

	/**
	 * Creates the device id plus type on the server and looks it up; the result is null if the
	 * sensor is not listed.
	 */
	private Sensor register(String type) {
		perPos.get("/devices/new?id=" + device + type + "&type=" + type);
		return sensing.findFirstSensor(s -> s.getId().equals(device + type));
	}

	private NotificationManager notifications() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void findSensorsKeepsOnlyTheSensorsThePredicateAccepts() {
		register("A");
		register("B");
		// An id that does not start with the device id; the service leaves it out even for Any.
		perPos.get("/devices/new?id=not-a-sensor-id&type=C");

		List<String> ids = new ArrayList<String>();
		for (Sensor s : sensing.findSensors(s -> s.getId().startsWith(device)))
			ids.add(s.getId());
		// Only this test's sensors pass, in the order they were created.
		assertEquals(Arrays.asList(device + "A", device + "B"), ids);
		for (Sensor s : sensing.findSensors(new Any<Sensor>()))
			assertFalse(s.getId().equals("not-a-sensor-id"));

		assertEquals(device + "A", sensing.findFirstSensor(s -> s.getId().startsWith(device)).getId());
		assertNull(sensing.findFirstSensor(s -> false));
	}

	@Test
	public void producerStreamsToEachConsumerUntilItIsRemoved() throws Exception {
		MeasurementProducer<Measurement> producer = sensing.getProducer(register("A"));
		BlockingQueue<Measurement> first = new LinkedBlockingQueue<Measurement>();
		BlockingQueue<Measurement> second = new LinkedBlockingQueue<Measurement>();
		// Kept in a variable so the same reference can be handed to removeConsumer later.
		Consumer<Measurement> firstConsumer = first::add;
		producer.addConsumer(firstConsumer);
		producer.addConsumer(second::add);

		perPos.get("/devices/" + device + "A/data?data=one");
		assertEquals("one", next(first).getData());
		assertEquals("one", next(second).getData());

		// After removal only the second consumer gets two, and getValue gives that latest
		// measurement.
		producer.removeConsumer(firstConsumer);
		perPos.get("/devices/" + device + "A/data?data=two");
		assertEquals("two", next(second).getData());
		assertTrue(first.isEmpty());
		assertEquals("two", producer.getValue().getData());

		// The producer posts notification 42, and its content intent opens the server URI shown as
		// the notification's text.
		Notification notification = shadowOf(notifications()).getNotification(42);
		assertEquals("Connected to measurement producer", notification.extras.getString(Notification.EXTRA_TITLE));
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(notification.extras.getString(Notification.EXTRA_TEXT), open.getDataString());
		assertTrue(open.getDataString().startsWith("http://localhost:" + TestHost.port() + "/"));
	}

	@Test
	public void aPerPosMadeAfterShutdownFindsSensors() throws Exception {
		register("A");
		perPos.shutdown();
		// A PerPos built after another one shut down must still reach the server and find the
		// sensor registered before.
		SensingService again = new PerPos(context, "localhost", TestHost.port()).getSensingService();
		assertTrue(again.findSensors(s -> s.getId().equals(device + "A")).iterator().hasNext());
	}

	@Test
	public void silentPostsNoNotification() {
		// TestHost.setUp resets silent for each test, so setting it here affects only this test.
		PerPos.silent = true;
		sensing.getProducer(register("A"));
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
	}

	@Test
	public void unknownSensorOrServerDownGivesNothing() throws Exception {
		assertNull(sensing.getProducer(new Sensor() {
			public String getId() {
				return "9UNKNOWN";
			}
		}));

		int closedPort;
		// Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
		// so connecting to it fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// Resets the static sensing service again, so the new PerPos uses the closed port and
		// finds no sensors.
		TestHost.setUp();
		PerPos down = new PerPos(context, "localhost", closedPort);
		assertFalse(down.getSensingService().findSensors(new Any<Sensor>()).iterator().hasNext());
	}
}
