/*
 * Deletes cache older than seven days. It formats a cutoff key, reads the matching entries and
 * file names from the store, starts one thread per list to delete the files, and then removes the
 * matching rows.
 */
package cn.evledex.subscribe.utils;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.model.BaseEntity2;

final class ClearOverdueCacheTask implements Runnable
{
	final SubscribeStore dbHelper;
	
	ClearOverdueCacheTask(SubscribeStore p)
	{
		this.dbHelper = p;
	}
	
	@Override
	public void run()
	{
		// 清除7天前的缓存
		Date d = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// Calendar is lenient, so a day number below 1 rolls back into the previous month.
		c.set(Calendar.DATE, c.get(Calendar.DATE) - 7);
		Date y = c.getTime();
		String n = DateFormatUtils.formatDate(DateFormatUtils.dateMinuteFormat, y, "");
		Log.i("ClearOverdueCache", "before[" + y.toString() + "," + n + "]");
		
		// 删除文件
		List<BaseEntity2> items = dbHelper.listByName(n);
		// Both lists are read before removeByKey and removeByCode delete the rows that name those
		// files.
		List<String> names = dbHelper.getNamesByKey(n);
		new Thread(new DeleteFilesTask(this, names)).start();
		// 删除数据库符合条件的数据
		dbHelper.removeByKey(n);
		
		// 删除缓存
		new Thread(new DeleteEntryFilesTask(this, items)).start();
		dbHelper.removeByCode(n);
	}
	
}
