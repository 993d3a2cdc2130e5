/*
 * Worker that LeftLogoutRunnable starts on a new thread to delete the files named in the path list
 * it read from SubscribeDbFacade before clearing that store.
 */
package cn.evledex.subscribe.fragment;

import java.io.File;
import java.util.List;

class LeftLogoutFileCleanupRunnable implements Runnable {
    final LeftLogoutRunnable owner;
    final List files;

    LeftLogoutFileCleanupRunnable(LeftLogoutRunnable owner, List files) {
        this.owner = owner;
        this.files = files;
    }

    @Override
    public void run() {
        if (files != null && files.size() > 0) {
            for (String logo : (List<String>) files) {
                // Null or empty strings and paths with no file are skipped, and a failed delete is
                // not reported.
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
