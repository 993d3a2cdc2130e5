package cn.evledex.push.v2.packet;

import java.io.UnsupportedEncodingException;

import cn.evledex.push.v2.callback.PacketListener;

/*
 * 推送消息包(类型4)，负载为UTF-8消息，客户端原样回写作为确认
 */
public class PublishPacket extends PushPacket {
	
	public static final int TYPE = 4;
	
	public PublishPacket(byte[] headerBytes, byte[] payloadBytes) {
		super(TYPE, headerBytes, payloadBytes);
	}
	
	public String getData() {
		if (payload == null) {
			return null;
		}
		try {
			return new String(payload, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(payload);
		}
	}
	
	@Override
	public void accept(PacketListener listener) {
		listener.onPublish(this);
	}
}
