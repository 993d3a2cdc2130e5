package cn.evledex.push.v2.manager;

import cn.evledex.push.v2.client.PushClient;

/*
 * 持有长连接客户端
 */
public class ConnectionManager {
	
	private static ConnectionManager instance = null;
	private PushClient client;
	
	private ConnectionManager(String host, int port) {
		client = new PushClient(host, port);
	}
	
	public static synchronized ConnectionManager getInstance(String host, int port) {
		if (instance == null) {
			instance = new ConnectionManager(host, port);
		}
		return instance;
	}
	
	public boolean isConnected() {
		return client.isConnected();
	}
	
	public void connect() {
		client.connect();
	}
	
	public void disconnect() {
		client.close();
	}
	
	public void keepAlive() {
		client.heartbeat();
	}
	
	public void reconnect() {
		client.reconnect();
	}
}
