/*
 * Callbacks for the four packet kinds that AbstractSocketClient parses. processIncoming passes
 * each parsed packet to its accept method, with the client as this listener.
 */
package cn.evledex.push.v2.callback;

import cn.evledex.push.v2.packet.ConnackPacket;
import cn.evledex.push.v2.packet.ConnectPacket;
import cn.evledex.push.v2.packet.HeartbeatPacket;
import cn.evledex.push.v2.packet.PublishPacket;

/*
 * Connack,Connect,Publish,Heartbeat
 */
public interface PacketListener {
	
	public void onConnack(ConnackPacket packet);
	
	public void onConnect(ConnectPacket packet);
	
	public void onPublish(PublishPacket packet);
	
	public void onHeartbeat(HeartbeatPacket packet);
}
