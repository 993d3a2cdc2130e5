package cn.evledex.push.v2.packet;

import cn.evledex.push.v2.callback.PacketListener;

/*
 * 心跳包(类型3)，包头带sessionId
 */
public class HeartbeatPacket extends PushPacket {
	
	public static final int TYPE = 3;
	
	public HeartbeatPacket(byte[] headerBytes) {
		super(TYPE, headerBytes, null);
	}
	
	@Override
	public void accept(PacketListener listener) {
		listener.onHeartbeat(this);
	}
}
