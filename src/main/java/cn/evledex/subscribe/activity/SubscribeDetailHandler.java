/*
 * Handler that sets the detail screen's icon and initialized flag from messages: what 1 sets the
 * flag true, 2 sets it false, and 3 decides from a String payload. Any other what value changes
 * nothing.
 */
package cn.evledex.subscribe.activity;

import android.os.Handler;
import android.os.Message;

class SubscribeDetailHandler extends Handler{
	final SubscribeDetailActivity activity;
	SubscribeDetailHandler(SubscribeDetailActivity subscribedetailactivity) {
		activity = subscribedetailactivity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// Each flag value is paired with the same image that FavoriteToggleClickListener uses, so
		// both keep one state-to-image mapping.
		switch (message.what) {
		case 1:
			activity.iconView.setImageResource(2130837884);
			activity.initialized = true;
			break;
		case 2:
			activity.iconView.setImageResource(2130837883);
			activity.initialized = false;
			break;
		case 3:
			// an empty payload counts as the "set" state
			if (((String) message.obj).equals("")) {
				activity.iconView.setImageResource(2130837884);
				activity.initialized = true;
			} else {
				// Any non-empty payload gives the "unset" state; a null obj would throw at the
				// equals call above.
				activity.iconView.setImageResource(2130837883);
				activity.initialized = false;
			}
		}
	}
}
