/*
 * Reminder whose push type 2, 3 or 4 maps to remind type 18, 19 or 20. process sets the fixed
 * title 云邮局 and the decoded push content, and showNotification sends open and cancel broadcasts
 * tagged with that remind type.
 */
package cn.evledex.push.remind;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.evledex.push.NM;
import cn.evledex.subscribe.utils.RemindPrefs;
import cn.evledex.subscribe.utils.RemindUtils;

public class TypedRemind extends RemindTask {
	private int remindType;
	public TypedRemind(Context context, int type) {
		super(context);
		switch (type) {
		case 2:
			this.remindType = 18;
			break;
		case 3:
			this.remindType = 19;
			break;
		case 4:
			this.remindType = 20;
			break;
		// Any other type leaves remindType at 0.
		default:
			break;
		}
	}
	private int itemId;
	/**
	 * The Remind.Type extra comes from the remindType field, not from the type argument.
	 */
	public Intent buildOpenIntent(Context context, String action, int type,
			int columid, int itemid) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("Remind.Type", remindType);
		intent.putExtra("Remind.ColumnId", columid);
		intent.putExtra("Remind.itemId", itemid);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		return intent;
	}
	@Override
	public void showNotification() {
		int magRadarIcon = 2130838186;
		NM magAlert = new NM(context,
				magRadarIcon, "");
		PendingIntent openIntent = null;
		openIntent = magAlert.createBroadcastIntent(
						buildOpenIntent(context,
								"cn.evledex.action.NOTIFICATION_OPEND", remindType,
								columnId, itemId), remindType);
		PendingIntent cancelIntent = null;
		cancelIntent = magAlert.createBroadcastIntent(
				RemindUtils.createRemindIntent(context,
						"cn.evledex.action.NOTIFICATION_CANCEL", remindType),
				remindType);

		magAlert.showAlert(title, content, 2130838046,
				openIntent, cancelIntent);
		// The visibility call always uses id 18; only remind type 18 also sets the post-card
		// preference.
		magAlert.setNotificationVisible(18, enabled);
		if(remindType == 18){
			RemindPrefs.setPostCardRemind(context,true);
		}
	}

	@Override
	public int process(RemindInfo ri) {
		this.setTitle("云邮局");
		this.setContent(decodeText(ri.detail.content.content));
		return 1;
	}

}
