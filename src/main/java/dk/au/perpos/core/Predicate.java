package dk.au.perpos.core;

/**
 * A predicate answers against if the given data fulfills the predicate.
 * 
 * @param <T>
 */
public interface Predicate<T> {
	/**
	 * Evaluates the given data and returns whether or not the predicate fulfills
	 * the data.
	 * 
	 * @param data
	 * @return
	 */
	boolean evaluate(T data);
}
