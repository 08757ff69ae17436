/*
 * Tests PerPosHttpConnection, whose transmission threads are told apart from other threads by
 * their stack frames, and the default buffer strategy on a full queue.
 */
package dk.au.perpos.sensing.android;

import static dk.au.perpos.TestHost.await;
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
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PerPosHttpConnectionTest {

	/** The threads that run a connection's transmission loop. */
	private static Set<Thread> transmissionThreads() {
		Set<Thread> threads = new HashSet<Thread>();
		// A thread counts when any frame of its stack is in a nested class of
		// PerPosHttpConnection, whose names start with its name and a dollar sign.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement frame : thread.getValue())
				if (frame.getClassName().startsWith(PerPosHttpConnection.class.getName() + "$"))
					threads.add(thread.getKey());
		return threads;
	}

	@Test
	public void dataSentWhileClosedIsDropped() throws Exception {
		String device = TestHost.setUp();
		Context context = RuntimeEnvironment.getApplication();
		PerPos perPos = new PerPos(context, "localhost", TestHost.port());
		PerPosHttpConnection connection = new PerPosHttpConnection(context, "localhost", TestHost.port(),
				PerPosHttpConnection.Type.GPS);
		// Threads from earlier connections may still run, so they are recorded first and removed,
		// leaving in first only the thread this open started.
		Set<Thread> others = transmissionThreads();
		connection.open();
		await("the transmission thread", () -> !others.containsAll(transmissionThreads()));
		Set<Thread> first = transmissionThreads();
		first.removeAll(others);
		BlockingQueue<Measurement> received = stream(perPos, device + "GPS");
		connection.close();

		// Data sent while closed must not reach the server, so the first measurement back is the
		// one sent after reopening; the first thread must then end.
		connection.send("$GPRMC,while closed");
		connection.open();
		connection.send("$GPRMC,while open");
		assertEquals("$GPRMC,while open", next(received).getData());
		await("the first transmission thread to end", () -> !first.iterator().next().isAlive());
	}

	@Test
	public void defaultStrategyDropsTheOldestItemOfAFullQueue() throws Exception {
		BlockingQueue<String> queue = new ArrayBlockingQueue<String>(2);
		DefaultBufferHandlingStrategy strategy = new DefaultBufferHandlingStrategy();
		// With capacity 2, a and b fill the queue and c pushes out a, leaving b then c.
		for (String data : new String[] { "a", "b", "c" })
			strategy.enqueueData(queue, data);
		assertEquals(Arrays.asList("b", "c"), new ArrayList<String>(queue));
	}
}
