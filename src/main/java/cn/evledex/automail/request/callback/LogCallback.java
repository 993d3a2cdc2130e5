package cn.evledex.automail.request.callback;

/**
 * Result of submitting the SIM log, or of a whole auto-config run.
 */
public interface LogCallback {
	void onLog(boolean success, String returnCode, String msg, Object... args);
}
