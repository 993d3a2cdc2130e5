package rpc.scheme;

/**
 * The protocol failed: the stream broke, ended early or held a value of the wrong shape.
 */
public class WriteException extends SerializationException {

	public WriteException(String message) {
		super(message);
	}

	public WriteException(String message, Throwable cause) {
		super(message, cause);
	}
}
