package cn.evledex.calendar.alert;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.evledex.library.util.LogUtil;

/**
 * 接收提醒闹钟(cn.evledex.android.calendar.EVENT_REMINDER), 交给AlertService发出通知
 */
public class AlertReceiver extends BroadcastReceiver
{
	private static final String TAG = "AlertReceiver";

	public static final String ACTION_EVENT_REMINDER = "cn.evledex.android.calendar.EVENT_REMINDER";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		LogUtil.debug(TAG, "onReceive: " + intent.getAction());
		Intent service = new Intent(intent);
		service.setClass(context, AlertService.class);
		context.startService(service);
	}

	/**
	 * 一条提醒消息处理完毕, 没有待处理的消息时服务结束
	 */
	static void onServiceMessageHandled(Service service, int startId)
	{
		service.stopSelfResult(startId);
	}
}
