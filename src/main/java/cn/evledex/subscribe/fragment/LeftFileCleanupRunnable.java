/*
 * Runnable that deletes each file named in a raw list of path strings, on whatever thread runs it;
 * a null or empty list does nothing.
 */
package cn.evledex.subscribe.fragment;

import java.io.File;
import java.util.List;

class LeftFileCleanupRunnable implements Runnable {
    final LeftFragment fragment;
    final List files;

    LeftFileCleanupRunnable(LeftFragment fragment, List files) {
        this.fragment = fragment;
        this.files = files;
    }

    @Override
    public void run() {
        if (files != null && files.size() > 0) {
            for (String logo : (List<String>) files) {
                // Null or empty paths and paths with no file are skipped, and the result of
                // delete() is not checked.
                if (logo != null && !"".equals(logo)) {
                    File file = new File(logo);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }
}
