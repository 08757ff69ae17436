package dk.au.perpos.core.events;

/**
 * The basic event interface. <br/>
 * To raise the event, use {@link EventHandlerCollection}
 * 
 */
public interface Event<T extends EventHandler<?>> {

	/**
	 * Adds a handler
	 * 
	 * @param handler
	 */
	void addHandler(T handler);

	/**
	 * Removes a handler
	 * 
	 * @param handler
	 */
	void removeHandler(T handler);

}
