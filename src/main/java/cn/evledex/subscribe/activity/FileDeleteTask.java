/*
 * Runnable that walks a raw List of path strings and deletes each named file that exists.
 */
package cn.evledex.subscribe.activity;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class FileDeleteTask implements Runnable {
    final DeleteAccountDataTask deleteTask;
    final List paths;

    FileDeleteTask(DeleteAccountDataTask deleteaccountdatatask, List list) {
        deleteTask = deleteaccountdatatask;
        paths = list;
    }

    @Override
    public void run() {
        
        // A null or empty list makes run a no-op.
        if (paths != null && paths.size() > 0) {
            Iterator iterator = paths.iterator();
            do {
                
                // The loop ends only through this check, once the iterator is exhausted.
                if (!iterator.hasNext())
                    break;
                
                String s = (String)iterator.next();
                // Null and empty entries are skipped, and a non-String element would throw
                // ClassCastException at the cast above. The boolean from delete is dropped, so a
                // file that cannot be removed is left without notice.
                if (s != null && !"".equals(s)) {
                    File file = new File(s);
                    if (file.exists())
                        file.delete();
                }
            } while (true);
        }
        
    }
}
