/*
 * Base type for sources of proxy settings that ProxyManager queries.
 */
package cn.evledex.framework.proxy;

/**
 * 代理接口
 */
public abstract class ProxyProvider {
	
	public abstract ProxyInfo getProxy();

	
}
