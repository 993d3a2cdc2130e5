/*
 * Process-wide facade over one ConnectionManager and one AlarmScheduler, both built when the class
 * loads.
 */
package cn.evledex.push.v2.control;

import cn.evledex.push.v2.config.SocketParams;
import cn.evledex.push.v2.log.PushLog;
import cn.evledex.push.v2.manager.AlarmScheduler;
import cn.evledex.push.v2.manager.ConnectionManager;

/*
 * 管理类,建立连接操作
 */
public class PushManager {
	
	/*
	 * 单例，类加载时创建
	 */
	private static PushManager instance = new PushManager();
	private SocketParams config = null;
	private ConnectionManager connection;
	private AlarmScheduler broadcaster;
	
	private PushManager() {
		this.loadConfig();
		connection = ConnectionManager.getInstance(config.host, config.port);
		broadcaster = new AlarmScheduler(PushController.getContext());
	}
	
	public static PushManager getInstance() {
		return instance;
	}
	
	/**
	 * This only refreshes config; the ConnectionManager keeps the host and port it was created
	 * with.
	 */
	public void loadConfig() {
		config = PushController.getConfig();
		PushLog.verbose("Push", "PushManager:setting about connection infomation...");
	}
	
	public boolean isConnected() {
		return connection.isConnected();
	}
	
	public void connect() {
		connection.connect();
	}
	
	public void disconnect() {
		connection.disconnect();
	}
	
	public void resume() {
		connection.reconnect();
	}
	
	public void stop() {
		connection.keepAlive();
	}
	
	public void sendConnectionActions() {
		// Both alarms are cancelled by their action strings.
		broadcaster.cancelAlarm("cn.evledex.action.reconnect");
		broadcaster.cancelAlarm("cn.evledex.action.keep_alive");
	}
	
	public void restart() {
		// Alarms are cancelled before keepAlive runs.
		sendConnectionActions();
		stop();
	}
}
