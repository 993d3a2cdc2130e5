/*
 * Runs on the thread started by ClearOfflineConfirmListener and reaches the activity through
 * parent.parent.setting. It hands path lists to three separate delete threads, then clears the
 * matching store and facade entries.
 */
package cn.evledex.subscribe.activity;

import android.app.ProgressDialog;

import cn.evledex.subscribe.database.SubscribeDbFacade;
import cn.evledex.subscribe.database.SubscribeStore;

import java.util.List;

// Removes offline records and their files, then resets the offline size label.
class ClearOfflineTask implements Runnable {
	final ClearOfflineConfirmListener parent;
	final ProgressDialog dialog;
	ClearOfflineTask(ClearOfflineConfirmListener l, ProgressDialog pd) {
		parent = l;
		dialog = pd;
	}
	public void run() {
		SubscribeStore order = new SubscribeStore(parent.parent.setting);
		// Both lists are read before removeByName("1") runs, so the delete threads get the paths
		// before the entries disappear.
		List oldRows = order.listByGroup(1);
		new Thread(
				new DeleteRecordFilesTask(this, oldRows
		)).start();

		List<String> hero = order.getNames(1);
		new Thread(new DeletePathsTask(this, hero)).start();

		parent.parent.setting.cacheHelper.clear();
		order.removeByName("1");
		
		SubscribeDbFacade subscribe = new SubscribeDbFacade(
				parent.parent.setting);
				// The names are also captured before deleteByType(1), so DeleteAccountFilesTask
				// still has them to delete.
				List<String> hasImage = subscribe.listNamesByType(1);
				new Thread(new DeleteAccountFilesTask(this, hasImage)).start();
		subscribe.deleteByType(1);
		// Dismissal does not wait for the delete threads to finish.
		dialog.dismiss();
		// The size label is a view, so its reset goes to the UI thread.
		parent.parent.setting.runOnUiThread(new UpdateOfflineSizeLabel(this));
	}
}
