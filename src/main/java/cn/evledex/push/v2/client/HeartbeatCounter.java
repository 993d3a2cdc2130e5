/*
 * Counts heartbeats sent since the last one received. isAlive turns false once the count reaches
 * 2, and reset sets it back to 0.
 */
package cn.evledex.push.v2.client;

/*
 * 心跳次数监测计数器，初始为0，次数到达2次时视为超时
 */
public class HeartbeatCounter {
	
	final PushClient client;
	private int count;
	
	public HeartbeatCounter(PushClient client) {
		this.client = client;
		this.count = 0;
	}
	
	public boolean isAlive() {
		return count < 2;
	}
	
	public void increment() {
		this.count++;
	}
	
	public void reset() {
		this.count = 0;
	}
	
}
