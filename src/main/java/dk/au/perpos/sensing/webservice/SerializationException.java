package dk.au.perpos.sensing.webservice;

/**
 * Thrown when an object can not be converted to or from its serialized form.
 */
public class SerializationException extends Exception {

	/**
	 * A fixed id keeps the serialized form compatible when the class is rebuilt.
	 */
	private static final long serialVersionUID = 1L;

	public SerializationException(String message) {
		super(message);
	}

	public SerializationException(String message, Throwable cause) {
		super(message, cause);
	}
}
