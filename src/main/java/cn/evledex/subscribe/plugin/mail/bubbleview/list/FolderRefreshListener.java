package cn.evledex.subscribe.plugin.mail.bubbleview.list;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.accountsetup.AccountStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the folder names that listing the adapter's account reports and hands them to the
 * adapter once the listing is complete.
 */
class FolderRefreshListener extends AccountStateListener {
    final FolderListAdapter adapter;
    private final List<String> names = new ArrayList<String>();

    FolderRefreshListener(FolderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void folderStatusChanged(Account account, String folder, int unreadCount, int total) {
        if (adapter.account != null && account != null
                && !adapter.account.getUuid().equals(account.getUuid())) {
            return;
        }
        synchronized (names) {
            names.add(folder);
        }
    }

    @Override
    public void commandCompleted() {
        List<String> listed;
        synchronized (names) {
            listed = new ArrayList<String>(names);
            names.clear();
        }
        if (!listed.isEmpty()) {
            adapter.dataObserver.postFolders(listed);
        }
        super.commandCompleted();
    }
}
