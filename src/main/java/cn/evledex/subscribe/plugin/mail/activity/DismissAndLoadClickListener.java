package cn.evledex.subscribe.plugin.mail.activity;

import android.app.Dialog;
import android.view.View;

class DismissAndLoadClickListener implements View.OnClickListener {
	final TKMailMessageListActivity activity;
	final Dialog dialog;

	DismissAndLoadClickListener(TKMailMessageListActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Deletion uses the selection before it is cleared, so the clear must come after it; the
		// title count then resets to 0.
		dialog.dismiss();
		activity.deleteMessages(activity.adapter.getSelectedMessages());
		activity.adapter.setSelectionMode(false);
		activity.updateSelectionTitle(0);
	}
}
