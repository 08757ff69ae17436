package dk.au.perpos.sensing.android;

import static dk.au.perpos.TestHost.next;
import static dk.au.perpos.TestHost.stream;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import dk.au.perpos.TestHost;
import dk.au.perpos.android.PerPos;
import dk.au.perpos.sensing.android.internal.DefaultBufferHandlingStrategy;
import dk.au.perpos.sensing.measurements.Measurement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PerPosHttpConnectionTest {

	@Test
	public void dataSentWhileClosedIsDropped() throws Exception {
		String device = TestHost.setUp();
		Context context = RuntimeEnvironment.getApplication();
		PerPos perPos = new PerPos(context, "localhost", TestHost.port());
		PerPosHttpConnection connection = new PerPosHttpConnection(context, "localhost", TestHost.port(),
				PerPosHttpConnection.Type.GPS);
		connection.open();
		BlockingQueue<Measurement> received = stream(perPos, device + "GPS");
		connection.close();

		connection.send("$GPRMC,while closed");
		connection.open();
		connection.send("$GPRMC,while open");
		assertEquals("$GPRMC,while open", next(received).getData());
	}

	@Test
	public void defaultStrategyDropsTheOldestItemOfAFullQueue() throws Exception {
		BlockingQueue<String> queue = new ArrayBlockingQueue<String>(2);
		DefaultBufferHandlingStrategy strategy = new DefaultBufferHandlingStrategy();
		for (String data : new String[] { "a", "b", "c" })
			strategy.enqueueData(queue, data);
		assertEquals(Arrays.asList("b", "c"), new ArrayList<String>(queue));
	}
}
