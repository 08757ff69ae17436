package dk.au.perpos.core;

/**
 * A Consumer consume data
 * 
 * @param <T>
 */
public interface Consumer<T> {
	/**
	 * Consume data
	 * 
	 * @param data
	 */
	void consume(T data);
}
