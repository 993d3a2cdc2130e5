/*
 * Keeps a single folder checked in the move-to-folder picker: each click empties the adapter's
 * checked map, marks the clicked row and redraws the list.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class FolderPickerItemClickListener implements AdapterView.OnItemClickListener {
	final TKMoveToFolderActivity activity;

	FolderPickerItemClickListener(TKMoveToFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View fv, int position, long id) {
		Log.i("MailDebug", "position====" + position);
		// Clearing first makes the choice single: clicking row 2 and then row 3 leaves only key 2
		// marked.
		activity.folderAdapter.getCheckedStates().clear();
		activity.folderAdapter.getCheckedStates().put(position - 1, true);// 文件夹是有头部的，列表下标从1开始，所以要减1
		activity.folderAdapter.notifyDataSetChanged();
	}
}
