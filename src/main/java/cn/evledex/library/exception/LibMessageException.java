/*
 * Message-only LibException; construction logs the message just as the parent does.
 */
package cn.evledex.library.exception;

public class LibMessageException extends LibException {

	public LibMessageException(String message) {
		super(message);
	}
}
