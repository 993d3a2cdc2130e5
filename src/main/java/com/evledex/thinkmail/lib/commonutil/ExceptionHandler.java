/*
 * Receives exceptions from other classes' catch blocks; handle forwards to handleException.
 */
package com.evledex.thinkmail.lib.commonutil;

public class ExceptionHandler {

	public static void handleException(Exception ex) {
	}

	public static void handle(Exception ex) {
		handleException(ex);
	}

}
