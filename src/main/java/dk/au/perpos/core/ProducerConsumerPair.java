/*
 * Holds a producer and consumer that ConnectionUtil hands to its connecting and disconnecting
 * handlers, which may replace either side before ConnectionUtil reads them back.
 */
package dk.au.perpos.core;

/**
 * A pair of producer and consumer, connected by the Connection manager.
 * 
 */
public class ProducerConsumerPair {
	/**
	 * Either field may be null, and ConnectionUtil then skips the link.
	 */
	private Producer<?> producer;
	private Consumer<?> consumer;

	public ProducerConsumerPair(Producer<?> producer, Consumer<?> consumer) {
		setProducer(producer);
		setConsumer(consumer);
	}

	public void setProducer(Producer<?> producer) {
		this.producer = producer;
	}

	public Producer<?> getProducer() {
		return producer;
	}

	public void setConsumer(Consumer<?> consumer) {
		this.consumer = consumer;
	}

	public Consumer<?> getConsumer() {
		return consumer;
	}
}
