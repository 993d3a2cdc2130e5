/*
 * Eagerly built singleton holding one ProxyProvider; getProxy delegates to it and returns null
 * while no provider is set.
 */
package cn.evledex.framework.proxy;

public class ProxyManager 
{
    private static final ProxyManager instance = new ProxyManager();
    private ProxyProvider provider;
    
    public static final ProxyManager getInstance() 
    {
        return instance;
    }
    
    private ProxyManager()
    {
    }
    
    /**
     * Replaces any earlier provider; passing null makes getProxy return null again.
     */
    public final void setProvider(ProxyProvider proxyProvider) {
    	provider = proxyProvider;
    }
    
    public final ProxyInfo getProxy() {
      return provider != null ? provider.getProxy() : null;
    }
}
