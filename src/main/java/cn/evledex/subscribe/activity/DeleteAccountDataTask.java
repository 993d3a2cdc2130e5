/*
 * Runs on the thread started by DeleteAccountClickListener. It clears each DAO and manager in
 * turn, collects every stored path before the facade is wiped, and deletes those files on a
 * separate thread. It then resets two preferences and navigates away.
 */
package cn.evledex.subscribe.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.database.MagazineColumnDao;
import cn.evledex.subscribe.database.MailDataManager;
import cn.evledex.subscribe.database.NumberRecordDao;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbFacade;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.plugin.mail.db.MailRecordDao;
import cn.evledex.subscribe.plugin.mail.db.SubscribeMailDao;
import cn.evledex.subscribe.service.OperationBeforeLoginService;
import cn.evledex.subscribe.utils.ShareUtils;
import cn.evledex.subscribe.utils.SharedPrefsUtil;

import java.util.List;

// Wipes all stored account data and cached files, then returns to the login screen.
class DeleteAccountDataTask implements Runnable {
	final DeleteAccountClickListener parent;
	final ProgressDialog dialog;
	DeleteAccountDataTask(DeleteAccountClickListener lis,
			ProgressDialog pd) {
		parent = lis;
		dialog = pd;
	}
	public void run() {
		ShareUtils.clearShareCaches(parent.setting);
		SubscribeDbAdapter adapter = new SubscribeDbAdapter(parent.setting);
		adapter.resetSubscribes();
		AccountDao ad = new AccountDao(parent.setting);
		ad.clearAccounts();
		parent.setting.clearCache();
		MagazineColumnDao mcd = new MagazineColumnDao(parent.setting);
		List<Integer> columnIds = mcd.getColumnIds();
		// A null or empty id list skips the loop. Otherwise each column is deleted by id, and
		// clearColumns runs afterwards in every case.
		if (columnIds != null && columnIds.size() > 0) {
			for (int k = 0; k < columnIds.size(); k++) {
				int columnId = columnIds.get(k);
				mcd.deleteColumn(columnId);
			}
		}
		mcd.clearColumns();
		MailRecordDao mrd = new MailRecordDao(parent.setting);
		mrd.clearRecords();
		
		SubscribeMailDao smd = new SubscribeMailDao(parent.setting);
		smd.clear();
		
		SubscribeItemDao itemDao = new SubscribeItemDao(parent.setting);
		itemDao.clearItems();

		SubscribeDbFacade subscribe = new SubscribeDbFacade(
				parent.setting);
		// The paths are read now, before subscribe.clearAll() later in this method, so
		// FileDeleteTask still receives them after the rows are gone.
		final List<String> allPath = subscribe.listAllNames();
		
		MailDataManager manager = new MailDataManager(parent.setting);
		manager.clearAll();
		
		NumberRecordDao nd = new NumberRecordDao(parent.setting);
		nd.deleteAll();
		// Resets categorySync to an empty string and orderBysort to false in setting_preferences,
		// so the next account starts from those values.
		SharedPreferences pt = SharedPrefsUtil.getPrefs(
				"setting_preferences",
				Context.MODE_PRIVATE);
		
		// Each edit is committed on its own, so the two writes are separate synchronous saves.
		pt.edit().putString("categorySync", "").commit();
		pt.edit().putBoolean("orderBysort", false).commit();
		Log.d("devtrace",
				"setting clear:"
						+ OperationBeforeLoginService.fetchState);
		// File deletion runs on its own thread and is not awaited before the facade is cleared and
		// the screen changes.
		new Thread(new FileDeleteTask(this, allPath))
				.start();
		subscribe.clearAll();
		// The progress dialog is dismissed before navigation, so it does not outlive Setting when
		// finish() runs.
		dialog.dismiss();
		Intent intent = new Intent(parent.setting,
				LoginActivity.class);
		// CLEAR_TOP closes any activities above an existing LoginActivity in the task, and
		// NEW_TASK is combined with it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		parent.setting.startActivity(intent);
		// Finishing Setting keeps the back button from returning to the cleared screen.
		parent.setting.finish();
	}
}
