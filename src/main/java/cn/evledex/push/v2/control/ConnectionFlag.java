/*
 * Lazily created process-wide holder of one connected flag. getInstance is synchronized, so
 * concurrent first calls still create only one instance.
 */
package cn.evledex.push.v2.control;

public class ConnectionFlag {
	
	/*
	 * 网络状态标记，单例模式
	 */
	private static ConnectionFlag instance = null;
	private boolean connected = false;
	
	private ConnectionFlag () {}
	
	public static synchronized ConnectionFlag getInstance () {
		if(instance == null) {
			instance = new ConnectionFlag();
		}
		return instance;
	}
	
	public void setConnected(boolean isConnected) {
		this.connected = isConnected;
	}
	
	public boolean isConnected() {
		return connected;
	}
}
