package dk.au.perpos.spatialsupport.position;

/**
 * Thrown when a position can not be transformed.
 */
public class PositionCanNotBeTransformedException extends RuntimeException {

	/**
	 * Unchecked, so callers are not forced to catch it.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Creates the exception with the given message.
	 */
	public PositionCanNotBeTransformedException(String message) {
		super(message);
	}

}
