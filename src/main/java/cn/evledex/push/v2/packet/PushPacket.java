package cn.evledex.push.v2.packet;

import cn.evledex.push.v2.callback.PacketListener;

/*
 * 数据包：4字节包头（首字节高4位为类型）+ 负载 + 换行符
 */
public abstract class PushPacket {
	
	public static final int HEADER_LENGTH = 4;
	
	protected byte[] header = new byte[HEADER_LENGTH];
	protected byte[] payload;
	
	protected PushPacket(int type, byte[] headerBytes, byte[] payloadBytes) {
		if (headerBytes != null) {
			System.arraycopy(headerBytes, 0, header, 0, Math.min(headerBytes.length, HEADER_LENGTH));
		}
		header[0] = (byte) ((type << 4) | (header[0] & 0x0F));
		setPayload(payloadBytes);
	}
	
	public int getType() {
		return header[0] >>> 4 & 0x0F;
	}
	
	/*
	 * 负载，不含结尾换行符
	 */
	public byte[] getPayload() {
		return payload;
	}
	
	public void setPayload(byte[] payloadBytes) {
		int length = payloadBytes == null ? 0 : payloadBytes.length;
		while (length > 0 && payloadBytes[length - 1] == '\n') {
			length--;
		}
		if (payloadBytes == null) {
			payload = null;
		} else {
			payload = new byte[length];
			System.arraycopy(payloadBytes, 0, payload, 0, length);
		}
	}
	
	/*
	 * 包头字节
	 */
	public byte[] toBytes() {
		return header.clone();
	}
	
	/*
	 * 交给监听者对应的回调
	 */
	public abstract void accept(PacketListener listener);
}
