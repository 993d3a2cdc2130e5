package cn.evledex.push.v2.packet;

import cn.evledex.push.v2.callback.PacketListener;

/*
 * 连接结果包(类型2)：包头第二字节为返回码，0为成功
 */
public class ConnectPacket extends PushPacket {
	
	public static final int TYPE = 2;
	
	public ConnectPacket(byte[] headerBytes, byte[] payloadBytes) {
		super(TYPE, headerBytes, payloadBytes);
	}
	
	public boolean isSuccess() {
		return header[1] == 0;
	}
	
	@Override
	public void accept(PacketListener listener) {
		listener.onConnect(this);
	}
}
