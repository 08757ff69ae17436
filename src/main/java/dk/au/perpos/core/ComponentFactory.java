package dk.au.perpos.core;

/**
 * A component factory is used to create components by internal or external
 * sources. <br/>
 * The factory method might return a separate instance each time it is called or
 * a singleton. Consult the documentation for the factory for further details.
 * 
 * @param <T>
 *            the type of the component
 */
public interface ComponentFactory<T> extends Factory<T> {

}
