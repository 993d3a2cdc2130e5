/*
 * Runnable that deletes each file named in a raw list of path strings; a null or empty list
 * returns at once.
 */
package cn.evledex.subscribe.fragment;

import java.io.File;
import java.util.List;

class MyFileCleanupRunnable implements Runnable {
    final MyFragment fragment;
    final List files;

    MyFileCleanupRunnable(MyFragment fragment, List files) {
        this.fragment = fragment;
        this.files = files;
    }

    @Override
    public void run() {
        if (files == null || files.size() <= 0) {
            return;
        }
        for (String logo : (List<String>) files) {
            // Null or empty paths and paths with no existing file are skipped, and the result of
            // delete() is ignored.
            if (logo != null && !"".equals(logo)) {
                File file = new File(logo);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
