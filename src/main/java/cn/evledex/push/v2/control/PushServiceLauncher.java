/*
 * Starts or stops PushService by sending it an intent. The intent carries a start or stop action
 * and the app's package name as its category.
 */
package cn.evledex.push.v2.control;

import android.content.Context;
import android.content.Intent;

import cn.evledex.push.v2.config.PushConfig;
import cn.evledex.push.v2.service.PushService;

/*
 * 启动或停止服务
 */
public class PushServiceLauncher {
	public static void startPushService(Context context) {
		// Starting is skipped when push is switched off in PushConfig, while the stop intent is
		// always sent.
		if (PushConfig.getInstance(context).isPushOpen()) {
			Intent intent = new Intent(context,PushService.class);
			intent.setAction("cn.evledex.action.start");
			intent.addCategory(context.getPackageName());
			context.startService(intent);
		}
	}
	
	public static void stopPushService(Context context) {
		Intent intent = new Intent(context, PushService.class);
		intent.setAction("cn.evledex.action.stop");
		intent.addCategory(context.getPackageName());
		// Stopping also uses startService, so the stop request reaches the service as a start
		// intent carrying the stop action.
		context.startService(intent);
	}
}
