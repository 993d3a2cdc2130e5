package cn.evledex.automail.request;

public class ApiConstants {
	/**
	 * Names the password key request among the key service's operations.
	 */
	public static final String PWD_KEY_REQUEST_PARAM = "getPwdKey";
}
