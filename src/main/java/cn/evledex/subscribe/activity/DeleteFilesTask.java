/*
 * Deletes each existing file whose path appears in the list given with the Setting instance.
 */
package cn.evledex.subscribe.activity;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class DeleteFilesTask implements Runnable {
	final Setting setting;
	final List paths;
	DeleteFilesTask(Setting s, List p) {
		setting = s;
		paths = p;
	}
	public void run() {
		// Null or empty lists are skipped, as are null or empty entries and missing files. A
		// failed delete() leaves the file in place without notice.
		if (paths != null && paths.size() > 0) {
			Iterator<String> it = (Iterator<String>) paths.iterator();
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
