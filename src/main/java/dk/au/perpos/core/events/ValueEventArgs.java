package dk.au.perpos.core.events;

/**
 * Event arguments with a single value. The value is both input and output <br/>
 * 
 * @param <T>
 */
public class ValueEventArgs<T> implements EventArgs {
	private final T value;

	public ValueEventArgs(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}
}
