/*
 * Routes taps on mail list rows. In selection mode a tap toggles the row's check and updates the
 * title count and the unread state. Otherwise it opens the draft editor or the message.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;
import android.widget.AdapterView;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final TKMailMessageListActivity activity;

	MessageItemClickListener(TKMailMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View fv, int i, long id) {
		if (activity.adapter.isSelectionMode()) {
			// A tap while selecting in search mode does nothing.
			if (activity.searchMode) {
			} else {

				// 列表有头部，下标要减1
				boolean selected = activity.adapter.getCheckedItems().get(i - 1);
				activity.adapter.toggleSelection(i - 1);
				activity.setItemSelectedState(fv, selected);
				activity.updateSelectionTitle(activity.adapter.getSelectedMessages().size());
				activity.refreshUnreadState(activity.adapter.getSelectedMessages());
			}
		} else {
			switch (activity.listMode) {
			case 1:
				TKComposeActivity.startEditDraft(activity,
						activity.messageReferenceAt(i - 1));
				break;
			default:
				// openMessageAt receives the raw position i, while the draft path subtracts 1 for
				// the header.
				activity.openMessageAt(i);
				break;
			}
		}
	}
}
