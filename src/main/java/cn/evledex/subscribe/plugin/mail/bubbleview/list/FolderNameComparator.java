/*
 * Orders FolderInfo entries by display name, ignoring case by lowercasing both names; sortFolders
 * uses it for the unpinned folders, and both entries need a non-null displayName.
 */
package cn.evledex.subscribe.plugin.mail.bubbleview.list;

import com.evledex.thinkmail.lib.FolderInfo;

import java.util.Comparator;

class FolderNameComparator implements Comparator {

    final FolderListAdapter folderAdapter;

    FolderNameComparator(FolderListAdapter adapter1) {
        this.folderAdapter = adapter1;
    }

    public int compareByName(FolderInfo folder1, FolderInfo folder2) {
        return folder1.displayName.toLowerCase().compareTo(folder2.displayName.toLowerCase());
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return this.compareByName((FolderInfo) obj, (FolderInfo) obj1);
    }
}
