/*
 * Handles the reply popup: starts composing a reply to the open message, then closes and drops the
 * popup.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;
import android.widget.AdapterView;

class ReplyMenuItemClickListener implements AdapterView.OnItemClickListener {
	final TKReadMailMessageActivity2 activity;

	ReplyMenuItemClickListener(TKReadMailMessageActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View fv, int i, long count) {
		String label = (String) parent.getAdapter().getItem(i);
		// Only the exact reply label passes false as the reply-all argument; any other label
		// passes true.
		if (label.equals("回复")) {
			// 回复
			TKComposeActivity.startReply(activity, activity.message.getFolder()
					.getAccount(), activity.message, false, null);
		} else {
			// 回复全部
			TKComposeActivity.startReply(activity, activity.message.getFolder()
					.getAccount(), activity.message, true, null);
		}
		// The field is set to null after dismiss, so later code sees that no popup is open.
		activity.popupWindow.dismiss();
		activity.popupWindow = null;
	}
}
