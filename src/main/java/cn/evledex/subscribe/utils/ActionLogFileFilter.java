/*
 * Accepts a directory entry only when its name starts with "actionLog_", the prefix saveToFile
 * gives saved action logs.
 */
package cn.evledex.subscribe.utils;

import java.io.File;
import java.io.FilenameFilter;

final class ActionLogFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith("actionLog_");
    }
    
}
