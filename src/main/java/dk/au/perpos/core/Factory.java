package dk.au.perpos.core;

/**
 * A factory creates elements on request using the factory method
 * {@link Factory#get()} <br/>
 * 
 * @param <T>
 *            the type of the element
 * 
 * 
 */
public interface Factory<T> {
	/**
	 * The factory method
	 * 
	 * @return an element of the required type
	 */
	T get();
}
