/*
 * Unit tests of the core utilities, run without Android or the server: event handler collections,
 * the connecting event of ConnectionUtil, Filter and Mapper, the predicates and Guard.
 */
package dk.au.perpos.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dk.au.perpos.core.events.EventHandler;
import dk.au.perpos.core.events.EventHandlerCollection;
import dk.au.perpos.core.events.ValueEventArgs;
import dk.au.perpos.core.predicates.And;
import dk.au.perpos.core.predicates.EqualsPredicate;
import dk.au.perpos.core.predicates.Or;
import dk.au.perpos.core.predicates.RegexpPredicate;
import dk.au.perpos.core.predicates.TypePredicate;
import dk.au.perpos.core.util.programming.Filter;
import dk.au.perpos.core.util.programming.Guard;
import dk.au.perpos.core.util.programming.Mapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CoreTest {

	@Test
	public void eventsRaiseToEachHandlerOnceAndNotWhileDisabled() {
		final List<String> raised = new ArrayList<String>();
		EventHandlerCollection<ValueEventArgs<String>> event = new EventHandlerCollection<ValueEventArgs<String>>();
		EventHandler<ValueEventArgs<String>> handler = (sender, args) -> raised.add(args.getValue());
		event.addHandler(handler);
		event.addHandler(handler);
		// The handler was added twice but runs once, the raise while disabled reaches no one, and
		// after removal nothing comes, so raised ends as just once.
		event.raise(this, new ValueEventArgs<String>("once"));
		event.disable();
		event.raise(this, new ValueEventArgs<String>("disabled"));
		event.enable();
		event.removeHandler(handler);
		event.raise(this, new ValueEventArgs<String>("removed"));
		assertEquals(Arrays.asList("once"), raised);
	}

	/**
	 * Records its consumers in a plain list so the test can see exactly which consumer connect
	 * added.
	 */
	private static class ListProducer implements Producer<String> {
		final List<Consumer<String>> consumers = new ArrayList<Consumer<String>>();

		public String getValue() {
			return null;
		}

		public void addConsumer(Consumer<String> consumer) {
			consumers.add(consumer);
		}

		public void removeConsumer(Consumer<String> consumer) {
			consumers.remove(consumer);
		}
	}

	@Test
	public void connectingHandlerCanSwapTheConsumer() {
		ListProducer producer = new ListProducer();
		Consumer<String> asked = data -> {};
		final Consumer<String> swapped = data -> {};
		// A handler on the connecting event replaces the consumer of the pair, so connect adds
		// swapped instead of asked.
		EventHandler<ValueEventArgs<ProducerConsumerPair>> swap = (sender, args) -> args.getValue().setConsumer(swapped);
		ConnectionUtil.connecting().addHandler(swap);
		try {
			ConnectionUtil.connect(producer, asked);
		} finally {
			ConnectionUtil.connecting().removeHandler(swap);
		}
		assertEquals(Arrays.asList(swapped), producer.consumers);

		ConnectionUtil.disconnect(producer, swapped);
		assertTrue(producer.consumers.isEmpty());
	}

	@Test
	public void filterAndMapper() {
		List<Integer> numbers = Arrays.asList(1, 2, 3, 4, 5, 6);
		List<Integer> even = new ArrayList<Integer>();
		// Of 1 to 6 the filter keeps 2, 4 and 6; no element is above 6, so the second filtered
		// iterable has no first element.
		for (int n : Filter.filter(numbers, n -> n % 2 == 0))
			even.add(n);
		assertEquals(Arrays.asList(2, 4, 6), even);
		assertFalse(Filter.filter(numbers, n -> n > 6).iterator().hasNext());

		List<String> mapped = new ArrayList<String>();
		for (String s : new Mapper<Integer, String>(even, n -> "#" + n))
			mapped.add(s);
		assertEquals(Arrays.asList("#2", "#4", "#6"), mapped);
	}

	@Test
	public void predicates() {
		Predicate<String> gps = new RegexpPredicate("\\d+GPS");
		Predicate<String> wifi = new EqualsPredicate<String>("12WIFI");
		assertTrue(gps.evaluate("12GPS"));
		// 12GPS2 is rejected, so the pattern must match the whole string, not a part of it.
		assertFalse(gps.evaluate("12GPS2"));
		assertTrue(new Or<String>(gps, wifi).evaluate("12WIFI"));
		// And fails because the regexp rejects 12WIFI although the equality predicate accepts it;
		// equality against null is false rather than throwing.
		assertFalse(new And<String>(gps, wifi).evaluate("12WIFI"));
		assertFalse(wifi.evaluate(null));
		assertTrue(new TypePredicate<Object>(Number.class).evaluate(3));
		assertFalse(new TypePredicate<Object>(Number.class).evaluate("3"));
	}

	@Test
	public void guard() {
		// The one-argument notNull and a true checkArgument pass; the failing forms throw
		// NullPointerException with the name in a fixed message, and IllegalArgumentException with
		// the message as given.
		Guard.notNull("value");
		Guard.checkArgument(true, "fine");
		try {
			Guard.notNull(null, "sensor");
			fail();
		} catch (NullPointerException e) {
			assertEquals("Guard: sensor cannot be null", e.getMessage());
		}
		try {
			Guard.checkArgument(false, "bad port");
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("bad port", e.getMessage());
		}
	}
}
