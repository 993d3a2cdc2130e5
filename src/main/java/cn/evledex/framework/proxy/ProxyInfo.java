/*
 * Plain holder for a proxy host name and port number.
 */
package cn.evledex.framework.proxy;

public class ProxyInfo {
	
	public String host;
	
	public int port;

}
