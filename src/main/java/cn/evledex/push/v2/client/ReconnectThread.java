/*
 * Thread that reopens the connection through PushClient.openConnection; reconnect starts it.
 */
package cn.evledex.push.v2.client;

/*
 * reconnect线程
 */
class ReconnectThread extends Thread {
	
	final PushClient client;
	
	ReconnectThread(PushClient client, String name) {
		super(name);
		this.client = client;
	}
	
	@Override
	public void run() {
		client.openConnection();
	}
}
