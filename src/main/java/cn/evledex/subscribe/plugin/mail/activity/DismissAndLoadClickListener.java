package cn.evledex.subscribe.plugin.mail.activity;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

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
		// Deletion gets a copy of the selection, which the clear below empties before the controller
		// reads it; the title count then resets to 0.
		dialog.dismiss();
		activity.deleteMessages(new ArrayList<>(activity.adapter.getSelectedMessages()));
		activity.adapter.setSelectionMode(false);
		activity.updateSelectionTitle(0);
	}
}
