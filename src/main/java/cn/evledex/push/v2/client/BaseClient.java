/*
 * Adds a reader loop on top of AbstractSocketClient. run waits on sendLock until the client is
 * connected or closed. It then calls processIncoming every 3 seconds until the client is closed or
 * no longer connected. openConnection opens the socket under sendLock and notifies the waiting
 * thread, and markClosed sets closed and wakes it so it can exit.
 */
package cn.evledex.push.v2.client;

import cn.evledex.push.v2.exception.PushException;
import cn.evledex.push.v2.log.PushLog;
import cn.evledex.push.v2.packet.PushPacket;

public class BaseClient extends AbstractSocketClient implements Runnable {
	
	private Object sendLock = new Object();
	/**
	 * closed is volatile because run reads it outside any lock.
	 */
	private volatile boolean closed = false;
	
	@Override
	protected void setEndpoint(String host, int port) {
		super.setEndpoint(host, port);
	}
	
	@Override
	protected synchronized void setPending(boolean pending) {
		super.setPending(pending);
	}
	
	/*
	 * 发送数据包
	 */
	public void write(PushPacket packet) {
		// While not connected, the packet is dropped after logging.
		if (!isConnected()) {
			PushLog.verbose("Push", "BaseClient:Write is no connection...");
			new PushException(4099);
		} else {
			PushLog.verbose("Push", "BaseClient:Write data normal...");
			sendPacket(packet);
		}
	}
	
	@Override
	public void onConnectionChanged(boolean connected) {
		if (connected) {
			closed = false;
			setPending(true);
			// notify needs the sendLock monitor. It is held when this call comes through
			// openConnection, which wraps openSocket in sendLock.
			sendLock.notify();
		}
	}
	
	protected void markClosed() {
		synchronized (sendLock) {
			closed = true;
			sendLock.notify();
		}
	}
	
	/*
	 * public method
	 * 开始网络连接
	 */
	public void openConnection() {
		setPaused(false);
		synchronized (sendLock) {
			PushLog.verbose("Push", "BaseClient:Connect is building...");
			openSocket();
			sendLock.notify();
		}
	}
	
	/*
	 * 线程：等待连接建立后循环读取数据包
	 */
	@Override
	public void run() {
		synchronized (sendLock) {
			// The loop re-checks after each wakeup, and isConnected resolves to the subclass's
			// version when overridden.
			while(!isConnected() && !closed) {
				try {
					sendLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		if (closed || !isConnected()) {
			PushLog.verbose("Push", "BaseClient:This connection is disconect or Closed...");
		} else {
			while (!closed && isConnected()) {
				processIncoming();
				try {
					// Each iteration handles at most one frame and then pauses 3 seconds, since
					// processIncoming returns at once when nothing is buffered.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
