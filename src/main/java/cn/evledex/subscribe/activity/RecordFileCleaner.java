/*
 * Works through the record list that ClearCacheRunnable passes in, using the category and author2
 * fields of each record as file paths.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.model.BaseEntity2;
import cn.evledex.subscribe.model.PeriodicalInfo;

import java.io.File;
import java.util.Iterator;
import java.util.List;

// Deletes both cached files of every record in the list.
class RecordFileCleaner implements Runnable {
	final ClearCacheRunnable owner;
	final List records;
	RecordFileCleaner (ClearCacheRunnable r1, List r2) {
		owner = r1;
		records = r2;
	}
	public void run() {
		// The list must be non-null and contain only PeriodicalInfo objects; otherwise the
		// iterator call or the cast throws.
		Iterator<BaseEntity2> it = (Iterator<BaseEntity2>) records
				.iterator();
		while (it.hasNext()) {
			PeriodicalInfo info = (PeriodicalInfo) it.next();
			String filePath1 = info.category;
			String filePath2 = info.author2;
			// Each path is tested separately. For example, a record with an empty category but a
			// non-empty author2 still has the author2 file removed.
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
