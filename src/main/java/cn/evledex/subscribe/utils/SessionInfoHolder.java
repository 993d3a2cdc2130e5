package cn.evledex.subscribe.utils;

/**
 * Stores the given user in a static field; each setCurrentUser call overwrites the previous value.
 */
public class SessionInfoHolder {
	
	private static String defaultUser = "0";
	private static String currentUser = null;
	
	public static void setCurrentUser(String user) {
		currentUser = user;
	}
	
}
