package dk.au.perpos.core.events;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

/**
 * A class for managing the handlers for an event and provide a way to activate
 * them
 * 
 */
public class EventHandlerCollection<T extends EventArgs> implements
		Event<EventHandler<T>> {
	private Collection<EventHandler<T>> eventHandlers = new LinkedList<EventHandler<T>>();
	/**
	 * Not volatile, so disable and enable on one thread may not be seen at once by a thread that
	 * is raising the event.
	 */
	private boolean enabled = true;

	/**
	 * Adds a handler. If the handler is already added, nothing happens
	 * 
	 * @param handler
	 */
	public void add(EventHandler<T> handler) {
		synchronized (eventHandlers) {
			if (!eventHandlers.contains(handler)) {
				eventHandlers.add(handler);
			}
		}
	}

	/**
	 * Removes a handler If the handler is not added, nothing happens
	 * 
	 * @param handler
	 */
	public void remove(EventHandler<T> handler) {
		synchronized (eventHandlers) {
			if (eventHandlers.contains(handler)) {
				eventHandlers.remove(handler);
			}
		}
	}

	/**
	 * Raise the event to alll subscribing event handlers
	 * 
	 * @param sender
	 * @param eventArgs
	 */
	public void raise(Object sender, T eventArgs) {
		// While disabled, events are discarded rather than queued.
		if (enabled) {
			doRaise(sender, eventArgs);
		}
	}

	/**
	 * Raises the event to all subscribing handlers.
	 * 
	 * @param sender
	 * @param eventArgs
	 */
	private void doRaise(Object sender, T eventArgs) {
		// maintain a copy of the handlers to prevent change inside
		// callback
		Collection<EventHandler<T>> handlers;
		synchronized (eventHandlers) {
			// The snapshot is taken under the lock, but handlers are invoked outside it. A handler
			// may add or remove handlers without a deadlock or a ConcurrentModificationException,
			// and the change applies only from the next raise.
			handlers = new ArrayList<EventHandler<T>>(eventHandlers);
		}

		for (EventHandler<T> handler : handlers) {
			// A handler that throws stops the remaining handlers from running.
			handler.handle(sender, eventArgs);
		}
	}

	public void addHandler(EventHandler<T> handler) {
		add(handler);
	}

	public void removeHandler(EventHandler<T> handler) {
		remove(handler);
	}

	/**
	 * Removes all subscribing handlers
	 */
	public void clear() {
		synchronized (eventHandlers) {
			eventHandlers.clear();
		}
	}

	/**
	 * Disables the event collections. No events will be raised until
	 * {@link #enable()} is invoked
	 */
	public void disable() {
		enabled = false;
	}

	/**
	 * Enables events collection
	 */
	public void enable() {
		enabled = true;
	}

}
