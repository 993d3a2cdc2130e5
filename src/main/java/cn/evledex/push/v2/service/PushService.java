package cn.evledex.push.v2.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.evledex.push.v2.callback.ConnectionListener;
import cn.evledex.push.v2.callback.MessageListener;
import cn.evledex.push.v2.config.PushConfig;
import cn.evledex.push.v2.control.ConnectionFlag;
import cn.evledex.push.v2.control.PushController;
import cn.evledex.push.v2.control.PushManager;
import cn.evledex.push.v2.log.PushLog;
import cn.evledex.push.v2.manager.AlarmScheduler;

/*
 * 长连接服务：start建立连接，stop断开，keep_alive定时心跳（断开则重连），reconnect重连；
 * 收到的消息按PNS消息广播交给PnsPushReveiver
 */
public class PushService extends Service implements ConnectionListener, MessageListener {
	
	public static final String ACTION_START = "cn.evledex.action.start";
	public static final String ACTION_STOP = "cn.evledex.action.stop";
	public static final String ACTION_RECONNECT = "cn.evledex.action.reconnect";
	public static final String ACTION_KEEP_ALIVE = "cn.evledex.action.keep_alive";
	
	private static final long KEEP_ALIVE_INTERVAL = 60 * 1000;
	private static final long RECONNECT_INTERVAL = 30 * 1000;
	
	private AlarmScheduler scheduler;
	
	@Override
	public void onCreate() {
		super.onCreate();
		PushController.init(this, this, this);
		scheduler = new AlarmScheduler(this);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? ACTION_START : intent.getAction();
		PushLog.verbose("Push", "PushService:" + action);
		if (ACTION_STOP.equals(action)) {
			PushManager.getInstance().sendConnectionActions();
			PushManager.getInstance().disconnect();
			ConnectionFlag.getInstance().setConnected(false);
			stopSelf();
			return START_NOT_STICKY;
		}
		if (!PushConfig.getInstance(this).isPushOpen()) {
			stopSelf();
			return START_NOT_STICKY;
		}
		if (ACTION_KEEP_ALIVE.equals(action)) {
			if (PushManager.getInstance().isConnected()) {
				PushManager.getInstance().stop();
			} else {
				ConnectionFlag.getInstance().setConnected(false);
				PushManager.getInstance().resume();
			}
		} else if (ACTION_RECONNECT.equals(action)) {
			if (!PushManager.getInstance().isConnected()) {
				PushManager.getInstance().resume();
			}
		} else {
			PushManager.getInstance().connect();
			scheduler.scheduleAlarm(ACTION_KEEP_ALIVE, KEEP_ALIVE_INTERVAL);
		}
		return START_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public String getClientId() {
		return PushConfig.getInstance(this).getUid();
	}
	
	/*
	 * 3587 socket已连接，3585 认证成功，3586 认证失败
	 */
	@Override
	public void onStatusChanged(int status) {
		PushLog.verbose("Push", "PushService:status " + status);
		if (status == 3585) {
			ConnectionFlag.getInstance().setConnected(true);
			scheduler.cancelAlarm(ACTION_RECONNECT);
		} else if (status == 3586) {
			ConnectionFlag.getInstance().setConnected(false);
			scheduler.scheduleAlarm(ACTION_RECONNECT, RECONNECT_INTERVAL);
		}
	}
	
	@Override
	public void onMessage(String message) {
		Intent intent = new Intent("cn.evledex.pns.intent.MESSAGE_RECEIVED");
		intent.setPackage(getPackageName());
		intent.putExtra("cn.evledex.extra_topic", getClientId());
		intent.putExtra("cn.evledex.extra_message", message);
		sendBroadcast(intent);
	}
}
