package cn.evledex.push.v2.packet;

import cn.evledex.push.v2.callback.PacketListener;

/*
 * 认证包(类型1)：服务端下发的包头带sessionId，客户端带clientId负载回写
 */
public class ConnackPacket extends PushPacket {
	
	public static final int TYPE = 1;
	
	public ConnackPacket(byte[] headerBytes) {
		super(TYPE, headerBytes, null);
	}
	
	@Override
	public void accept(PacketListener listener) {
		listener.onConnack(this);
	}
}
