/*
 * Deletes the files referenced by the records that ClearOfflineSettingTask gathered; each record's
 * category and author2 fields serve as file paths.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.model.BaseEntity2;
import cn.evledex.subscribe.model.PeriodicalInfo;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class DeleteSettingRecordFilesTask implements Runnable {
	final ClearOfflineSettingTask parent;
	final List records;
	DeleteSettingRecordFilesTask (ClearOfflineSettingTask r1, List r2) {
		parent = r1;
		records = r2;
	}
	public void run() {
		// The list must be non-null and contain only PeriodicalInfo objects, or the iterator call
		// or the cast throws.
		Iterator<BaseEntity2> it = (Iterator<BaseEntity2>) records
				.iterator();
		while (it.hasNext()) {
			PeriodicalInfo info = (PeriodicalInfo) it.next();
			String filePath1 = info.category;
			String filePath2 = info.author2;

			// Each path is tested separately, so a record with one empty path still has its other
			// file removed.
			if (filePath1 != null && !"".equals(filePath1)) {
				File f = new File(filePath1);
				if (f.exists()) {
					f.delete();
				}
			}
			if (filePath2 != null && !"".equals(filePath2)) {
				File f = new File(filePath2);
				if (f.exists()) {
					f.delete();
				}
			}
		}
	}
}
