/*
 * A long press on a row starts selection mode with that row as the first selected item; in search
 * mode the press is not consumed.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;
import android.widget.AdapterView;

class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final TKMailMessageListActivity activity;

	MessageItemLongClickListener(TKMailMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View fv, int i,
			long count) {
		// 搜索模式下不能编辑邮件
		if (activity.searchMode) {
			return false;
		}
		// A long press while already selecting changes nothing. It still returns true, which
		// consumes the event so that no item click follows.
		if (!activity.adapter.isSelectionMode()) {
			activity.showEditBar();
			activity.updateSelectionTitle(1);
			activity.adapter.toggleSelection(i - 1);// 列表有头部，下标要减1
			activity.setItemSelectedState(fv, true);
			activity.refreshUnreadState(activity.adapter.getSelectedMessages());
		}
		return true;
	}
}
