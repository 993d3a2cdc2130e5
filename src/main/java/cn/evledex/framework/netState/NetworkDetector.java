package cn.evledex.framework.netState;

/**
 * Reads the last state NetworkState was refreshed to (by the application or ConnectionReceiver).
 */
public class NetworkDetector {

	/**
	 * NetworkState.NONE (0) or NetworkState.CONNECTING (1, connected).
	 */
	public static int detect() {
		return NetworkState.getState();
	}
}
