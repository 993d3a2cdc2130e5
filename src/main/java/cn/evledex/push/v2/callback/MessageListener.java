/*
 * Receives the data text of each incoming publish packet.
 */
package cn.evledex.push.v2.callback;

/*
 * 收到推送消息后操作
 */
public interface MessageListener {
	
	public void onMessage(String message);
}
