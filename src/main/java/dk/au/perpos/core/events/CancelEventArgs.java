package dk.au.perpos.core.events;

/**
 * Event arguments with cancellation enabled. <br/>
 * If the {@link #setCancel(boolean)} is set to true, the event can interpret
 * this in the way it fits the event. <br/>
 * A common approach is to cancel all further processing of the event.
 * 
 */
public class CancelEventArgs implements EventArgs {
	private boolean cancel;
	private final Object value;

	public CancelEventArgs() {
		this(null);
	}

	public CancelEventArgs(Object value) {
		super();
		this.value = value;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public boolean getCancel() {
		return cancel;
	}

	public Object getValue() {
		return value;
	}

}
