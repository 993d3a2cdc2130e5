/*
 * A Notification subclass that also holds the Context it needs for system services and
 * PendingIntents. Callers first configure it with showAlert or configureEventInfo, then call
 * setNotificationVisible. That method posts a NotificationTask to the main looper, so the
 * NotificationManager post or cancel runs on the main thread whatever thread called it. The icon
 * given at construction is kept in iconResId and restored after each configureEventInfo call.
 */
package cn.evledex.push;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

public class NM extends Notification {

	Context context;
	private int iconResId;
	
	public NM(Context context) {
		// Resolves to the (Context, CharSequence) constructor with a null ticker.
		this(context, null);
	}
	
	public NM(Context context, int icon, CharSequence tickerText) {
		super(icon, tickerText, System.currentTimeMillis());
		this.context = context;
		iconResId = icon;
	}
	
	public NM(Context context, CharSequence tickerText) {
		this(context, 2130838186, tickerText);
	}

	public PendingIntent createBroadcastIntent(Intent intent, int requestCode) {
		PendingIntent pIntent = PendingIntent.getBroadcast(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		return pIntent;
	}
	
	public void setNotificationVisible(int id, boolean show) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new NotificationTask(this, show, id));
	}

	public void configureEventInfo(CharSequence message, String title, int icon, PendingIntent intent, PendingIntent deleteIntent) {
		flags |= Notification.FLAG_AUTO_CANCEL;
		this.icon = icon;
		// setLatestEventInfo reads this.icon while building the event content, so the passed icon
		// is set just for this call and the constructor's icon is put back right after.
		setLatestEventInfo(context, title, message, intent);
		this.icon = iconResId;
		this.deleteIntent = deleteIntent;
		
	}
	
	public void showAlert(String title, CharSequence message, int icon, PendingIntent intent, PendingIntent deleteIntent) {
		// Sound is added only when the screen is off or the keyguard is up; lights and vibration
		// are added every time.
		if(isLockedOrScreenOff()){
			enableSound();
		}
		
		enableLedFlash();
		enableVibrate();
		configureEventInfo(message, title, icon, intent, deleteIntent);
	}

	public boolean isLockedOrScreenOff() {
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if(!powerManager.isScreenOn()){
			return true;
		}
		else{
			return keyguardManager.inKeyguardRestrictedInputMode();
		}
	}

	public void enableLedFlash() {
		defaults |= Notification.DEFAULT_LIGHTS;
		ledARGB = Color.GREEN;
		// Gives a green LED that is on for 300 ms and then off for 1000 ms.
		ledOffMS = 1000;
		ledOnMS = 300;
		flags |= Notification.FLAG_SHOW_LIGHTS;
	}

	public void enableSound() {
		defaults |= Notification.DEFAULT_SOUND;
	}

	public void enableVibrate() {
		defaults |= Notification.DEFAULT_VIBRATE;
		// The pattern alternates delay and buzz: 0 ms wait, 200 ms on, 400 ms off, 600 ms on, 800
		// ms off.
		vibrate = new long[]{ 0, 200, 400, 600, 800 };
	}
	
	public void dismiss() {
		// Cancels whatever notification is posted under the fixed id 4097.
		setNotificationVisible(4097, false);
	}

}
