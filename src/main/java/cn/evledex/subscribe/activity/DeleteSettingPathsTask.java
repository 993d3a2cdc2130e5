/*
 * Deletes each file named in the path list handed over by ClearOfflineSettingTask.
 */
package cn.evledex.subscribe.activity;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class DeleteSettingPathsTask implements Runnable {
	final ClearOfflineSettingTask parent;
	final List paths;
	DeleteSettingPathsTask (ClearOfflineSettingTask r1, List r2) {
		parent = r1;
		paths = r2;
	}
	public void run() {
		// A null or empty list does nothing. Null or empty entries and files that do not exist are
		// skipped, and a failed delete() is not reported.
		if (paths != null && paths.size() > 0) {
			Iterator<String> it = (Iterator<String>) paths
					.iterator();
			while (it.hasNext()) {
				String p = it.next();
				if (p != null && !"".equals(p)) {
					File f = new File(p);
					if (f.exists()) {
						f.delete();
					}
				}
			}
		}
	}
}
