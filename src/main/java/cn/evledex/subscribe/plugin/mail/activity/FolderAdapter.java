package cn.evledex.subscribe.plugin.mail.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.FolderItem;
import com.evledex.thinkmail.lib.controller.AccountController;
import com.evledex.thinkmail.lib.controller.ControllerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All folders of the list screen's account, with their unread counts, for the folder popup.
 * folderListener receives a folder listing; listener lists the folders again whenever a mailbox
 * sync ends, since the counts have changed.
 */
public class FolderAdapter extends BaseAdapter {
    private final Context context;
    private final Account account;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<FolderItem> folders = new ArrayList<FolderItem>();
    private final Map<String, Integer> unreadCounts = new HashMap<String, Integer>();

    final ControllerListener folderListener = new ControllerListener() {
        private final List<FolderItem> listed = new ArrayList<FolderItem>();
        private final Map<String, Integer> counts = new HashMap<String, Integer>();

        @Override
        public void folderStatusChanged(Account acct, String folder, int unreadCount, int total) {
            synchronized (listed) {
                FolderItem item = new FolderItem();
                item.name = folder;
                listed.add(item);
                counts.put(folder, unreadCount);
            }
        }

        @Override
        public void commandCompleted() {
            final List<FolderItem> newFolders;
            final Map<String, Integer> newCounts;
            synchronized (listed) {
                newFolders = new ArrayList<FolderItem>(listed);
                newCounts = new HashMap<String, Integer>(counts);
                listed.clear();
                counts.clear();
            }
            if (newFolders.isEmpty()) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    folders = newFolders;
                    unreadCounts.clear();
                    unreadCounts.putAll(newCounts);
                    notifyDataSetChanged();
                }
            });
        }
    };

    final ControllerListener listener = new ControllerListener() {
        @Override
        public void synchronizeMailboxFinished(Account acct, String folder, int completed, int total) {
            AccountController.getInstance(context).listFolders(account, false, folderListener);
        }
    };

    public FolderAdapter(TKMailMessageListActivity activity) {
        this.context = activity;
        this.account = activity.account != null ? activity.account
                : AccountRepository.getInstance(activity).getDefaultAccount();
    }

    public FolderAdapter(Context context, Account account) {
        this.context = context;
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1,
                    parent, false);
        }
        FolderItem folder = folders.get(position);
        String title = "INBOX".equalsIgnoreCase(folder.name) ? "收件箱"
                : Account.OUTBOX.equals(folder.name) ? "发件箱" : folder.name;
        Integer unread = unreadCounts.get(folder.name);
        if (unread != null && unread > 0) {
            title += " (" + unread + ")";
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(title);
        return convertView;
    }
}
