/*
 * Protocol layer over BaseClient. Once the socket opens it reports status 3587 and starts the
 * reader thread. It keeps a Connack's bytes as the session id and writes the Connack back with the
 * client id as payload. A Connect reports 3585 or 3586, a Publish is written back and its data
 * passed to the MessageListener, and a Heartbeat resets the counter. running gates isConnected and
 * the thread start, and heartbeat drops the connection after two unanswered sends.
 */
package cn.evledex.push.v2.client;

import cn.evledex.push.v2.control.PushController;
import cn.evledex.push.v2.exception.PushException;
import cn.evledex.push.v2.log.PushLog;
import cn.evledex.push.v2.packet.ConnackPacket;
import cn.evledex.push.v2.packet.ConnectPacket;
import cn.evledex.push.v2.packet.HeartbeatPacket;
import cn.evledex.push.v2.packet.PublishPacket;

/*
 * 查看连接是否存在，重新连接，Listener，Packet判断，
 */
public class PushClient extends BaseClient implements ClientActions {
	
	/**
	 * 认证成功sessionId
	 */
	private byte[] sessionId = new byte[4];
	
	/*
	 * 连接存在状态标记，不存在时操作此线程
	 */
	private boolean running = false;
	private Thread thread = null;
	private HeartbeatCounter heartbeatCounter = new HeartbeatCounter(this);
	
	protected PushClient() {}
	
	public PushClient(String host, int port) {
		this.setEndpoint(host, port);
	}
	
	public static final ClientActions create(String host, int port) {
		
		return new PushClient(host, port);
	}
	
	@Override
	public void connect() {
		// Does nothing while running; otherwise the connect happens on a new ConnectThread.
		if (!running) {
			new ConnectThread(this, this.getClass().getSimpleName()).start();
		}
	}
	
	@Override
	public void onConnack(ConnackPacket packet) {
		PushLog.verbose("Push", "PushClient:start Connack packet...");
		// sessionId is set to the packet's toBytes() result, and heartbeat later builds each
		// HeartbeatPacket from it.
		sessionId = packet.toBytes();
		// This requires PushController.init to have set a connection listener; a null listener
		// throws a NullPointerException here.
		packet.setPayload(PushController.getConnectionListener().getClientId().getBytes());
		write(packet);
	}
	
	@Override
	public void onConnect(ConnectPacket packet) {
		PushLog.verbose("Push", "PushClient:Receive connect packet...");
		if(packet.isSuccess()) {
			PushLog.verbose("Push", "PushClient:Connect is Succeed...");
			if(PushController.getConnectionChecker() != null) {
				// The result of isAvailable is ignored.
				PushController.getConnectionChecker().isAvailable();
			}
			PushController.getConnectionListener().onStatusChanged(3585);
		} else {
			PushLog.verbose("Push", "PushClient:Connect is failed...");
			// Clearing running makes isConnected false, which ends the reader loop after its
			// current pause.
			running = false;
			PushController.getConnectionListener().onStatusChanged(3586);
		}
	}
	
	@Override
	public void onPublish(PublishPacket packet) {
		PushLog.verbose("Push", "PushClient:start publish packet...");
		// The packet is written back before its data goes to the listener.
		write(packet);
		PushController.getMessageListener().onMessage(packet.getData());
	}
	
	@Override
	public void onHeartbeat(HeartbeatPacket packet) {
		heartbeatCounter.reset();
	}
	
	@Override
	protected void setEndpoint(String host, int port) {
		super.setEndpoint(host, port);
	}
	
	@Override
	public void heartbeat() {
		// Each call sends a heartbeat and increments the counter, and only an incoming heartbeat
		// resets it. Calls 1 and 2 send with counts 0 and 1. If neither is answered, the count is
		// 2 and call 3 disconnects instead of sending.
		if(!heartbeatCounter.isAlive()) {
			running = false;
			new PushException(16384);
			disconnect(true);
		} else {
			PushLog.verbose("Push", "PushClient:write heart packet start...");
			HeartbeatPacket packet = new HeartbeatPacket(sessionId);
			packet.accept(this);
			write(packet);
			heartbeatCounter.increment();
		}
	}
	
	@Override
	public void close() {
		// Only a running client is closed, and markClosed wakes a run thread still waiting to
		// connect.
		if (running) {
			PushLog.verbose("Push", "PushClient:Close connectiong");
			running = false;
			disconnect(true);
			markClosed();
		} else {
			PushLog.verbose("Push", "PushClient:Before close, this connection is no exist...");
		}
	}
	
	/*
	 * 停止后重新连接
	 */
	@Override
	public void reconnect() {
		PushLog.verbose("Push", "PushClient:Reconnect is running...");
		// Clearing running first lets onConnectionChanged accept the new connection and start a
		// fresh reader thread.
		running = false;
		new ReconnectThread(this, this.getClass().getSimpleName()).start();
	}
	
	/*
	 * 连接建立
	 */
	@Override
	public void onConnectionChanged(boolean connected) {
		// Events are ignored while running, so a second connection event does not start a second
		// reader thread.
		if (!running) {
			super.onConnectionChanged(connected);
			if (connected) {
				PushController.getConnectionListener().onStatusChanged(3587);
				running = true;
				thread = new Thread(this);
				thread.start();
			}
		}
	}
	
	@Override
	public boolean isConnected() {
		// A live socket alone is not enough: the client must also be running.
		return running && super.isConnected();
	}
	
	@Override
	public void markClosed() {
		super.markClosed();
	}
}
