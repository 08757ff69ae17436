package dk.au.perpos.sensing.measurements;

/**
 * Thrown if the data provided is not in the correct format
 *
 */
public class MalformedDataException extends RuntimeException {

	/**
	 * Unchecked, so callers are not forced to catch it.
	 */
	private static final long serialVersionUID = 1758795952655257254L;

	/**
	 * The message is passed unchanged to RuntimeException.
	 */
	public MalformedDataException(String errorMessage) {
		super(errorMessage);
	}

}
