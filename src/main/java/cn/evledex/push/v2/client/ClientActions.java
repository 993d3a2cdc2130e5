/*
 * Operations a push client exposes: connect, heartbeat, close and reconnect.
 */
package cn.evledex.push.v2.client;

public interface ClientActions {
	
	public void connect();
	
	public void heartbeat();
	
	public void close();
	
	public void reconnect();
}
