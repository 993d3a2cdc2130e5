package rpc.scheme;

/**
 * A required field of a struct is not set.
 */
public class MissingFieldException extends WriteException {

	public MissingFieldException(String message) {
		super(message);
	}
}
