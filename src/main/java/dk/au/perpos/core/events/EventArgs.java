package dk.au.perpos.core.events;

/**
 * Event arguments with a value. <br/>
 * The arguments can be used to provide input and output arguments to/from the
 * event. For a version with cancellation, see {@link CancelEventArgs}
 * 
 */
public interface EventArgs {

	/**
	 * Shared argument object for events that carry no value. Equality compares only hash codes, so
	 * any object whose hash is 42 counts as equal, and a null argument throws.
	 */
	public final static EventArgs Empty = new EventArgs() {
		public Object getValue() {
			return null;
		}

		public boolean equals(Object object) {
			if (object.hashCode() == Empty.hashCode())
				return true;
			return false;
		}

		public int hashCode() {
			return 42;
		}
	};

	/**
	 * Get the value
	 * 
	 * @return an object containing the input/output arguments
	 */
	Object getValue();
}
