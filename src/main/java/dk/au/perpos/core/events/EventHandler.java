package dk.au.perpos.core.events;

/**
 * An event handler is invoked and will handle the passed event.
 * 
 * @param <T>
 *            the event argument type
 * 
 */
public interface EventHandler<T extends EventArgs> {

	/**
	 * handle the event
	 * 
	 * @param sender
	 * @param eventArgs
	 */
	void handle(Object sender, T eventArgs);

}
