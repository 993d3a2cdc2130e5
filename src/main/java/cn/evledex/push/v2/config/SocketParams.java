package cn.evledex.push.v2.config;

/*
 * 长连接服务器地址
 */
public class SocketParams {
	
	public String host;
	public int port;
	
	public SocketParams(String host, int port) {
		this.host = host;
		this.port = port;
	}
}
