/*
 * Receives its path list from ClearCacheRunnable, which passes it in through the constructor.
 */
package cn.evledex.subscribe.activity;

import java.io.File;
import java.util.Iterator;
import java.util.List;

// Deletes every existing file named in the path list.
class PathListCleaner implements Runnable {
	final ClearCacheRunnable owner;
	final List paths;
	PathListCleaner (ClearCacheRunnable r1, List r2) {
		owner = r1;
		paths = r2;
	}
	public void run() {
		// A null or empty list does nothing. Null or empty entries and files that do not exist are
		// skipped, and delete()'s result is not checked.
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
