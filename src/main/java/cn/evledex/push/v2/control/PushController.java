/*
 * Static registry linking the push client to the Android app. init stores the application context
 * and the message and connection listeners, which PushClient reads when packets arrive. The other
 * methods forward to PushConfig, ServiceConfigReader and PushServiceLauncher using the stored
 * context, so init must run before any of them.
 */
package cn.evledex.push.v2.control;

import android.content.Context;

import cn.evledex.push.v2.callback.ConnectionListener;
import cn.evledex.push.v2.callback.MessageListener;
import cn.evledex.push.v2.callback.StatusChecker;
import cn.evledex.push.v2.config.PushConfig;
import cn.evledex.push.v2.config.SocketParams;
import cn.evledex.push.v2.manager.ServiceConfigReader;

/*
 * 保存的回调及外部暴露API，service服务启停等
 */
public class PushController {
	
	private static Context context = null;
	
	private static MessageListener messageListener = null;
	private static ConnectionListener connectionListener = null;
	private static StatusChecker connectionChecker = null;
	
	/*
	 * 由PushService创建时设置上下文和回调
	 */
	public static void init(Context ctx, MessageListener message, ConnectionListener connection) {
		// Storing the application context keeps this static field from holding a shorter-lived
		// Context such as an Activity.
		context = ctx.getApplicationContext();
		messageListener = message;
		connectionListener = connection;
	}
	
	public static Context getContext() {
		return context;
	}
	
	/*
	 * 保存用户帐号
	 */
	public static void sendMessage(String mail) {
		// The argument is saved through PushConfig as the uid.
		PushConfig.getInstance(context).saveUid(mail);
	}
	
	public static boolean isConnected() {
		// This reports the saved push-open setting, not the socket state.
		return PushConfig.getInstance(context).isPushOpen();
	}
	
	public static void startService() {
		PushServiceLauncher.startPushService(context);
	}
	
	public static void stopService() {
		PushServiceLauncher.stopPushService(context);
	}
	
	public static SocketParams getConfig() {
		return  ServiceConfigReader.getInstance(context).readSocketParams();
	}
	
	public static MessageListener getMessageListener() {
		return messageListener;
	}
	
	public static StatusChecker getConnectionChecker() {
		return connectionChecker;
	}
	
	public static ConnectionListener getConnectionListener() {
		return connectionListener;
	}
}
