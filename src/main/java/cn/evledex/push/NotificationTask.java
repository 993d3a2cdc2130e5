package cn.evledex.push;

import android.app.NotificationManager;
import android.content.Context;

/**
 * A Runnable that, when run, either posts the NM under notificationId (show true) or cancels that
 * id, using the NotificationManager obtained from the NM's own context.
 */
class NotificationTask implements Runnable {
	
	final NM notification;
	final boolean show;
	final int notificationId;
	
	NotificationTask(NM notification, boolean show, int notificationId) {
		this.notification = notification;
		this.show = show;
		this.notificationId = notificationId;
	}
	
	@Override
	public void run() {
		NotificationManager nm = (NotificationManager) notification.context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (show)
			nm.notify(notificationId, notification);
		else
			nm.cancel(notificationId);
	}
}
