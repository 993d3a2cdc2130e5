package rpc.scheme;

/**
 * A struct could not be read or written.
 */
public class SerializationException extends Exception {

	public SerializationException(String message) {
		super(message);
	}

	public SerializationException(String message, Throwable cause) {
		super(message, cause);
	}
}
