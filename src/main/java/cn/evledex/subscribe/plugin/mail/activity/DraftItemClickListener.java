/*
 * Handles a pick in the folder list by setting the list's mode from the folder's name and then
 * applying that folder to the list activity.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evledex.thinkmail.lib.FolderItem;

class DraftItemClickListener implements AdapterView.OnItemClickListener {
	final TKMailMessageListActivity activity;

	DraftItemClickListener(TKMailMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View fv, int folderIdx,
			long id) {
		FolderItem newFolder = (FolderItem) activity.folderAdapter.getItem(folderIdx);
		// A trimmed name equal to the drafts label sets listMode 1. Any other name, or a null
		// name, sets mode 0.
		if (newFolder.name != null && newFolder.name.trim().equals("草稿箱")) {
			activity.listMode = 1;
		} else {
			activity.listMode = 0;
		}
		activity.applyFolder(newFolder, true);
	}
}
