/*
 * Singleton that decides when to prompt the user to set up mail. Boot and SIM-state broadcasts
 * compare the current IMSI with the stored one. A changed card is stored, its account info is
 * blanked, and a log is submitted whose callback runs the swap check. The same card runs the boot
 * check. noSimAtBoot carries a card-less boot forward to the next SIM-state event. Eligible
 * devices get a client check whose callback opens a dialog activity or posts notification 200.
 */
package cn.evledex.automail;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.evledex.automail.account.AccountManager;
import cn.evledex.automail.data.ActivationConditions;
import cn.evledex.automail.data.ActivationPrefs;
import cn.evledex.automail.util.DeviceUtil;
import cn.evledex.automail.util.ResourceType;
import cn.evledex.automail.util.ResourceUtil;
import cn.evledex.automail.util.SimUtils;
import cn.evledex.automail.ui.activity.NativeMailActivationGuide;

public class NativeMailActivator {
	private static NativeMailActivator instance;

	private NativeMailActivator() {
	}

	/**
	 * Created lazily on first call. There is no locking.
	 */
	public static NativeMailActivator getInstance() {
		if (instance == null) {
			instance = new NativeMailActivator();
		}
		return instance;
	}

	/**
	 * Set when boot finds no IMSI, so that a later SIM-state broadcast with a matching card still
	 * runs the boot check once.
	 */
	private boolean noSimAtBoot = false;

	/**
	 * 检测提示器
	 *
	 * @param context Context
	 * @param action  场景类型：1 开机启动，2 换卡场景
	 */
	final void promptIfEligible(Context context, int action) {
		boolean isAlreadyActive = ActivationPrefs.getInstance().isActivated(context);
		boolean shouldActivate = false;
		// Only scenes 1 and 2 read a condition flag. Any other value leaves shouldActivate false,
		// so nothing happens.
		if (action == 1) {
			shouldActivate = ActivationConditions.getInstance().getConditions(context).isBootCheckEnabled();
		} else if (action == 2) {
			shouldActivate = ActivationConditions.getInstance().getConditions(context).isImsiCheckEnabled();
		}
		if ((!isAlreadyActive) && shouldActivate) {
			if (AccountManager.getInstance().isAccountOpened(context)) {
				refreshActivationState(context);
			} else {
				// The device must not be on the excluded list and must report a device ID. Below
				// KitKat only a device-info string is logged and no client check is made.
				if (!DeviceUtil.isExcludedDevice(context) && !TextUtils.isEmpty(DeviceUtil.getDeviceId(context))) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						String infoStamp = "brand: " + Build.BRAND + "  model: " + Build.MODEL + " version: " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT;
						AccountManager.getInstance().logDeviceInfo(context, 1, infoStamp);
					} else {
						// Passing the scene on lets DialogCallback log the event that matches it.
						AccountManager.getInstance().checkClient(context, new DialogCallback(this, context, action));
					}
				}
			}
		}
	}

	/**
	 * 刷新激活状态
	 */
	public void refreshActivationState(Context context) {
		// 已开通
		if (AccountManager.getInstance().isAccountOpened(context)) {
			AccountManager.getInstance().syncAccountState(context);
		}

		// The config update runs whether or not the account is opened.
		AccountManager.getInstance().updateConfig(context);
	}

	/**
	 * 开机启动获取sim卡
	 *
	 * @param context Context
	 */
	public void onBootCompleted(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			String infoStamp = "brand: " + Build.BRAND + "  model: " + Build.MODEL + " version: " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT;
			AccountManager.getInstance().logDeviceInfo(context, 1, infoStamp);
		}
		String curIMSI = SimUtils.getInstance(context).getImsi();
		if (!TextUtils.isEmpty(curIMSI)) {//sim卡存在
			noSimAtBoot = false;
			String localIMSI = ActivationPrefs.getInstance().getImsi(context);
			//IMSI一致，则说明时同一手机卡，if里面执行换卡逻辑
			if (!curIMSI.equals(localIMSI)) {
				Log.d("NativeMailActivationSDK", "当期手机卡IMSI跟之前的IMSI不一致，手机换卡！  curIMSI = " + curIMSI + "  localIMSI = " + localIMSI);
				// The new IMSI and the blanked account info are saved before the log is sent. A
				// SIM-state broadcast that follows then sees the same card.
				ActivationPrefs.getInstance().saveImsi(context, curIMSI);
				ActivationPrefs.getInstance().saveAccountInfo(context, "", "", "");
				AccountManager.getInstance().submitLog(context, new ImsiChangeCallback(this, context));
			} else {
				Log.d("NativeMailActivationSDK", "卡存在，开机启动 curIMSI = " + curIMSI + "  localIMSI = " + localIMSI);
				promptIfEligible(context, 1);
			}
		} else {
			Log.d("NativeMailActivationSDK", "开机时找不到SIM卡");
			noSimAtBoot = true;
		}
		// Runs in all three cases, including when no SIM is found.
		AccountManager.getInstance().updateConfig(context);
	}

	/**
	 * 检测sim卡
	 *
	 * @param context Context
	 */
	public void onSimStateChanged(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			String infoStamp = "brand: " + Build.BRAND + "  model: " + Build.MODEL + " version: " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT;
			AccountManager.getInstance().logDeviceInfo(context, 1, infoStamp);
		}

		String curIMSI = SimUtils.getInstance(context).getImsi();
		if (!TextUtils.isEmpty(curIMSI)) {//sim卡存在
			String localIMSI = ActivationPrefs.getInstance().getImsi(context);
			//IMSI不一致，则说明手机换卡
			if (!curIMSI.equals(localIMSI)) {
				Log.d("NativeMailActivationSDK", "当期手机卡IMSI跟之前的IMSI不一致，手机换卡！");
				ActivationPrefs.getInstance().saveImsi(context, curIMSI);
				ActivationPrefs.getInstance().saveAccountInfo(context, "", "", "");
				// Unlike boot, the config update here happens only on a card change.
				AccountManager.getInstance().submitLog(context, new SimSwapCallback(this, context));
				AccountManager.getInstance().updateConfig(context);
			} else {
				Log.d("NativeMailActivationSDK", "同一手机卡");
				// The flag is cleared before the check. Later broadcasts with the same card
				// therefore do not repeat it.
				if (noSimAtBoot) {
					noSimAtBoot = false;
					promptIfEligible(context, 1);
				}

			}
		} else {
			//手机卡拔出或手机卡不存在
			Log.d("NativeMailActivationSDK", "手机卡拔出或手机卡不存在");
		}

	}

	/**
	 * Works like promptIfEligible but uses its own condition flag. It hands off to
	 * ConfirmCallback, which posts the notification instead of opening the dialog activity.
	 */
	public void onActivationCheck(Context context) {
		boolean isAlreadyActive = ActivationPrefs.getInstance().isActivated(context);
		boolean shouldActivate = ActivationConditions.getInstance().getConditions(context).isActivationCheckEnabled();
		if ((!isAlreadyActive) && shouldActivate) {
			if (AccountManager.getInstance().isAccountOpened(context)) {//已开通
				refreshActivationState(context);
			} else {
				if (!DeviceUtil.isExcludedDevice(context) && !TextUtils.isEmpty(DeviceUtil.getDeviceId(context))) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						String infoStamp = "brand: " + Build.BRAND + "  model: " + Build.MODEL + " version: " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT;
						AccountManager.getInstance().logDeviceInfo(context, 1, infoStamp);
					} else {
						AccountManager.getInstance().checkClient(context, new ConfirmCallback(this, context));
					}
				}
			}
		}
	}

	/**
	 * 清除通知
	 */
	public void cancelNotification(Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(200);
	}

	/**
	 * 显示通知
	 */
	public void showNotification(Context context) {

		// Icons are looked up by resource name at runtime rather than through R constants.
		int iconID = ResourceUtil.getResourceId(context, "automailsdk_notify_icon", ResourceType.Drawable);
		int reConfigIconID = ResourceUtil.getResourceId(context, "automailsdk_notify_config", ResourceType.Drawable);
		int reNotRemindIconID = ResourceUtil.getResourceId(context, "automailsdk_notify_download", ResourceType.Drawable);

		final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		Intent it = NativeMailActivationGuide.getLaunchIntent(context);
		// Request codes 1, 2 and 3 keep the three PendingIntents distinct. The content intent and
		// the "help me configure" action share pit, so both open the guide.
		final PendingIntent pit = PendingIntent.getActivity(context, 1, it, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent restartReceiver = new Intent(context, NativeMailActivationReceiver.class);
		// 通知被清除时发送的广播
		final PendingIntent pitReStart = PendingIntent.getBroadcast(context, 2, restartReceiver.setAction("auto_fill.intent.action.NOTIFICATION_CLEAR"), 0);
		//不再提醒
		Intent notRemindIntent = new Intent(context, NativeMailActivationReceiver.class).setAction("auto_fill.intent.action.NOTIFICATION_NO_REMIND");
		final PendingIntent pitNotRemindRcv = PendingIntent.getBroadcast(context, 3, notRemindIntent, 0);

		builder.setContentTitle("自动配置139邮箱").setContentText("一键配置本地邮箱").setContentIntent(pit).setWhen(System.currentTimeMillis()).setTicker("一键配置139邮箱").setPriority(NotificationCompat.PRIORITY_DEFAULT).setSmallIcon(iconID).setStyle(new NotificationCompat.BigTextStyle().bigText("一键配置本地邮箱\n无需任何下载，点击下方帮我配置按钮，移动139认证管家即可一键帮您配置本地邮箱账户")).addAction(reConfigIconID, "帮我配置", pit).addAction(reNotRemindIconID, "不再提醒", pitNotRemindRcv).setDeleteIntent(pitReStart);
		Notification n = builder.build();
		// Assigning the field replaces any flags build() set with FLAG_SHOW_LIGHTS alone.
		n.flags = Notification.FLAG_SHOW_LIGHTS;
		// The ID must stay 200 to match cancelNotification and the receiver's "no remind"
		// handling.
		nm.notify(200, n);
	}

}
