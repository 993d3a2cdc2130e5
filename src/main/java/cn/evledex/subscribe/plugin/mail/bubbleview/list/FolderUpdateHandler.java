package cn.evledex.subscribe.plugin.mail.bubbleview.list;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evledex.thinkmail.lib.FolderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the adapter's folders on the main thread. msg.obj is the list of folder names the
 * controller reported.
 */
class FolderUpdateHandler extends Handler {
    final FolderListAdapter adapter;

    FolderUpdateHandler(FolderListAdapter adapter) {
        super(Looper.getMainLooper());
        this.adapter = adapter;
    }

    void postFolders(List<String> names) {
        sendMessage(obtainMessage(0, names));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        List<String> names = (List<String>) msg.obj;
        adapter.folders.clear();
        for (String name : names) {
            FolderInfo info = new FolderInfo();
            info.name = name;
            info.displayName = name;
            info.folder = adapter.account.getLocalStore().getFolder(name);
            adapter.folders.add(info);
        }
        // filterFolders removes and sorts in place, so it works on a copy of folders.
        adapter.visibleFolders = new ArrayList<FolderInfo>(adapter.folders);
        adapter.filterFolders();
        adapter.checkedStates.clear();
        adapter.notifyDataSetChanged();
    }
}
