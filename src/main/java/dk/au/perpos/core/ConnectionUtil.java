package dk.au.perpos.core;

import dk.au.perpos.core.events.Event;
import dk.au.perpos.core.events.EventHandler;
import dk.au.perpos.core.events.EventHandlerCollection;
import dk.au.perpos.core.events.ValueEventArgs;

/**
 * A utility class for connecting and disconnecting producers and consumers in
 * syntac suger. <br/>
 * Handlers can subscribe to the different events to control the connection or
 * handle it. <br/>
 * For simple connections to a single consumer, use the Producer functionality
 * 
 */
public class ConnectionUtil {
	/**
	 * Static handlers are shared by every connect and disconnect in the process.
	 */
	private static EventHandlerCollection<ValueEventArgs<ProducerConsumerPair>> connecting = new EventHandlerCollection<ValueEventArgs<ProducerConsumerPair>>();
	private static EventHandlerCollection<ValueEventArgs<ProducerConsumerPair>> disconnecting = new EventHandlerCollection<ValueEventArgs<ProducerConsumerPair>>();

	public static Event<EventHandler<ValueEventArgs<ProducerConsumerPair>>> connecting() {
		return connecting;
	}

	public static Event<EventHandler<ValueEventArgs<ProducerConsumerPair>>> disconnecting() {
		return disconnecting;
	}

	@SuppressWarnings("unchecked")
	public static <T> void connect(Producer<T> producer, Consumer<T> consumer) {
		ProducerConsumerPair producerConsumerPair = new ProducerConsumerPair(producer, consumer);
		connecting.raise(producerConsumerPair, new ValueEventArgs<ProducerConsumerPair>(producerConsumerPair));
		producer = (Producer<T>) producerConsumerPair.getProducer();
		consumer = (Consumer<T>) producerConsumerPair.getConsumer();

		if (producer != null && consumer != null) {
			producer.addConsumer(consumer);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> void disconnect(Producer<T> producer, Consumer<T> consumer) {
		ProducerConsumerPair producerConsumerPair = new ProducerConsumerPair(producer, consumer);
		disconnecting.raise(producerConsumerPair,
				new ValueEventArgs<ProducerConsumerPair>(producerConsumerPair));
		producer = (Producer<T>) producerConsumerPair.getProducer();
		consumer = (Consumer<T>) producerConsumerPair.getConsumer();

		if (producer != null && consumer != null) {
			producer.removeConsumer(consumer);
		}
	}
}
