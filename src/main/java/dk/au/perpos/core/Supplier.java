package dk.au.perpos.core;

/**
 * A Supplier supplies data on request in the form of {@link #get()}. The method
 * will return a new data object each time it is called.
 * 
 * @param <T>
 */
public interface Supplier<T> {
	/**
	 * Get/create a piece of data.
	 * 
	 * @return
	 */
	T get();

}
