/*
 * Unchecked exception that writes its message to the debug log each time it is constructed,
 * whether or not a cause is given.
 */
package cn.evledex.library.exception;

import cn.evledex.library.util.LogUtil;

public class LibException extends RuntimeException {

	private static final String TAG = LibException.class.getName();

	public LibException(String message) {
		super(message);
		LogUtil.debug(TAG, message);
	}

	public LibException(String message,Throwable e) {
		super(message, e);
		LogUtil.debug(TAG, message);
	}
}
