/*
 * Supplies a proxy from a manually set ProxyInfo or, when none is set, from the JVM properties
 * http.proxyHost and http.proxyPort. Detection reruns on every getProxy call and yields null
 * unless both values are usable.
 */
package cn.evledex.framework.proxy.system;

import cn.evledex.framework.proxy.ProxyInfo;
import cn.evledex.framework.proxy.ProxyProvider;
import cn.evledex.framework.util.StringUtils;

/**
 * 找出系统代理
 */
public class SystemProxyProvider extends ProxyProvider{
	
	//本机安装的系统代理信息
	private ProxyInfo proxy;
  
  private ProxyInfo detectSystemProxy() {
	  String SysProxyHost = getSystemProxyHost();
	  int SysProxyPort = getSystemProxyPort();

	  ProxyInfo proxy = null;
	  
	  if((SysProxyHost != null) && (SysProxyPort != -1))
	  {
		  //如果取到的信息都不为空，则生成代理信息
		  proxy = new ProxyInfo();
		  proxy.port = SysProxyPort;
		  proxy.host = SysProxyHost;
	  }
	  
	  return proxy;
  }
  
  
  
  private final String getSystemProxyHost()
  {
      String host = System.getProperty("http.proxyHost");
      if (StringUtils.isEmpty(host))
        host = null;
      return host;
  }
  
  private final int getSystemProxyPort()
  {
	  int port = -1;
      if (getSystemProxyHost() != null) {
        try {
          // A missing or non-numeric port makes parseInt throw NumberFormatException and leaves
          // -1; for example "8080" gives 8080, while "abc" gives -1 and so no proxy.
          port = Integer.parseInt(System.getProperty("http.proxyPort"));
        }
        catch (NumberFormatException ex)
        {
        }
      }
      return port;
  }
  
  /**
   * A manual proxy with a null host or port -1 returns null here without falling back to
   * detection.
   */
  @Override
  public ProxyInfo getProxy()
  {
	  //如果代理信息没有被手动设置，则自动探测获取
	  if (proxy == null)
    	return detectSystemProxy();
	  else if ((proxy.host != null) && (proxy.port != -1))
	  	return proxy;
	  else
		return null;
   }

  public void setProxy(ProxyInfo prxy){
	  //手动设置代理
	  this.proxy = prxy;
  }
  
  
}
