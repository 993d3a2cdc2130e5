/*
 * Thread that runs PushClient.openConnection, so the blocking socket connect happens off the
 * caller's thread.
 */
package cn.evledex.push.v2.client;

/*
 * connect线程
 */
class ConnectThread extends Thread {
	
	final PushClient client;
	
	ConnectThread(PushClient client, String name) {
		super(name);
		this.client = client;
	}
	
	@Override
	public void run() {
		client.openConnection();
	}
}
