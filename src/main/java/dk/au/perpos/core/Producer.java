package dk.au.perpos.core;

/**
 * A producer produces data for consumers to consume
 * 
 * @param <T>
 */
public interface Producer<T> {
	/**
	 * Returns a single value from this producer
	 * 
	 * @return a single value
	 */
	public T getValue();

	/**
	 * Adds a consumer to this producer
	 * 
	 * @param consumer
	 *            the consumer
	 */
	void addConsumer(Consumer<T> consumer);

	/**
	 * Removes the consume given as parameter
	 * 
	 * @param consumer
	 *            the consumer getting the data
	 */
	void removeConsumer(Consumer<T> consumer);
}
