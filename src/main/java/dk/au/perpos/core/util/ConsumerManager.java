package dk.au.perpos.core.util;

import dk.au.perpos.core.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

/**
 * A consumer that hands each consumed value on to every consumer it keeps.
 * 
 * @param <T>
 */
public class ConsumerManager<T> implements Consumer<T> {
	/**
	 * Guarded by its own monitor. Consumers are handed values in the order they were added.
	 */
	private final Collection<Consumer<T>> consumers = new LinkedList<Consumer<T>>();

	/**
	 * Adds a consumer. If the consumer is already added, nothing happens
	 * 
	 * @param consumer
	 */
	public void add(Consumer<T> consumer) {
		synchronized (consumers) {
			// contains() goes by equals(), so equal consumers are kept only once.
			if (!consumers.contains(consumer)) {
				consumers.add(consumer);
			}
		}
	}

	/**
	 * Removes a consumer. If the consumer is not added, nothing happens
	 * 
	 * @param consumer
	 */
	public void remove(Consumer<T> consumer) {
		synchronized (consumers) {
			consumers.remove(consumer);
		}
	}

	public void consume(T data) {
		// maintain a copy of the consumers, so they can be added or removed
		// from other threads while the value is handed on
		Collection<Consumer<T>> snapshot;
		synchronized (consumers) {
			snapshot = new ArrayList<Consumer<T>>(consumers);
		}

		// Consumers run outside the lock, so they may add or remove consumers. An exception from
		// one skips the consumers after it.
		for (Consumer<T> consumer : snapshot) {
			consumer.consume(data);
		}
	}
}
