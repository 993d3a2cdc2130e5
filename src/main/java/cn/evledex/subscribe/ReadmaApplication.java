/*
 * Runs process-wide startup. onCreate first publishes the instance through static fields, then
 * initialises the environment, proxy, calendar, mail, sharing and push libraries in a fixed
 * sequence. It then refreshes the network state and clears cached column articles. Finally it
 * registers a listener that uploads pending action logs when the connection comes up, and starts
 * the pre-login operation service. The calendar library is given a SessionInvalidListener that
 * restores stored credentials, and onTerminate closes that library.
 */
package cn.evledex.subscribe;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Proxy;

import cn.evledex.automail.NativeMailActivator;
import cn.evledex.calendar.app.Calendar;
import cn.evledex.framework.proxy.ProxyInfo;
import cn.evledex.framework.proxy.ProxyManager;
import cn.evledex.framework.proxy.system.SystemProxyProvider;
import cn.evledex.framework.netState.ConnectionReceiver;
import cn.evledex.framework.netState.NetworkState;
import cn.evledex.pns.core.PushManager;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.utils.SharedPrefsUtil;
import cn.sharesdk.framework.ShareSDK;

import com.e.a.g;

public class ReadmaApplication extends Application {
    /**
     * Assigned at the very start of onCreate, so code reading these statics sees null until the
     * application object has been created.
     */
    public static Context appContext;
    public static ReadmaApplication app;
    public static String lockKey = "lock";
    public static String accountName = "";

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        app = this;

        AppEnvironment.init(this);
        configureProxy();
        Calendar.initCalendarYYJ(this, new SessionInvalidListener(this));
        Calendar.setNotifyIconName("icon");
        com.evledex.thinkmail.lib.AppConfig.init(this);
        ShareSDK.initSDK(this);
        NativeMailActivator.getInstance().refreshActivationState(this);
        // Wipes the "deviceconfig" preferences on every launch of the process.
        SharedPrefsUtil.clearPrefs("deviceconfig", MODE_PRIVATE);

        CacheUtils.initScreenWidth(this);
        PushManager.getInstance().setEnabled(true);
        PushManager.getInstance().init(this);
        g.b(true);
        g.a(true);
        com.b.b_2.g(this);
        com.b.b_2.a(new JsonCallback(this));

        NetworkState.refresh(this);

        CacheUtils.clearColumnArticleCache(this);

        ConnectionReceiver.addListener(new NetworkStateListener(this));
        // setPackage makes the intent resolve only within this app's own package.
        startService(new Intent("cn.evledex.mpost.service.OperationBeforeLoginService").setPackage(getPackageName()));
    }

    /**
     * Reads the system default proxy host and port once and installs them as ProxyManager's
     * provider; this method is called only from onCreate.
     */
    private void configureProxy() {
        ProxyInfo proxyInfo = new ProxyInfo();
        proxyInfo.host = Proxy.getDefaultHost();
        proxyInfo.port = Proxy.getDefaultPort();
        SystemProxyProvider provider = new SystemProxyProvider();
        provider.setProxy(proxyInfo);
        ProxyManager.getInstance().setProvider(provider);
    }

    /**
     * Android does not call onTerminate on real devices, so closing the calendar here cannot be
     * relied on as cleanup.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        Calendar.close();
    }
}
