/*
 * Backs a folder picker list: it holds FolderInfo entries, exposes them through visibleFolders,
 * and draws each as a row with a title and a checkbox whose ticked state comes from checkedStates,
 * keyed by row position. filterFolders drops placeholders, a fixed set of folder names and the
 * folder equal to parentPath. It then calls sortFolders, which puts a few pinned names first and
 * the rest in case-insensitive display-name order. The constructor wires a filter, an update
 * handler and a sync listener to this adapter and takes the repository's default account. Name
 * lookups go through indexOfFolder and search only the currently visible entries.
 */
package cn.evledex.subscribe.plugin.mail.bubbleview.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.AppConfig;
import com.evledex.thinkmail.lib.FolderInfo;
import com.evledex.thinkmail.lib.accountsetup.AccountStateListener;
import com.evledex.thinkmail.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FolderListAdapter extends BaseAdapter implements Filterable {
    /**
     * filterFolders removes any entry whose name equals this path exactly.
     */
    public String parentPath;
    ArrayList<FolderInfo> folders = new ArrayList();
    /**
     * Starts as an unmodifiable view of folders, so until it is replaced it reflects every change
     * made to folders; counts, items and ids are all read from it.
     */
    List<FolderInfo> visibleFolders;
    private Filter folderFilter;
    FolderUpdateHandler dataObserver;
    public AccountStateListener syncListener;
    Context context;
    Account account;
    private LayoutInflater inflater;
    /**
     * A position with no entry draws unticked. Entries follow positions, not folders, so after
     * refiltering or resorting they apply to whatever folder now sits at that position.
     */
    public Map<Integer, Boolean> checkedStates;

    /**
     * Reuses convertView and its FolderViewHolder tag when present; otherwise it inflates the row
     * layout and caches its title and checkbox in a new holder. A null item leaves the row as it
     * was recycled.
     */
    public View getFolderView(int position, View convertView, ViewGroup parent) {
        FolderInfo folder = (FolderInfo) this.getItem(position);
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_folder_list, parent, false);
        }
        FolderViewHolder holder = (FolderViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new FolderViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.folderTitle);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.selectCheckBox);
            convertView.setTag(holder);
        }
        if (folder != null) {
            if (checkedStates.get(position) != null) {
                if (checkedStates.get(position)) {
                    holder.checkBox.setChecked(true);
                }
            } else {
                holder.checkBox.setChecked(false);
            }
            String displayName;
            if (folder != null && folder.displayName != null) {
                // Strips ASCII and full-width parenthesised segments, renames two labels, then
                // keeps StringUtils.lastSegment of the result; for example Work(12) becomes Work
                // before the last-segment step.
                displayName = folder.displayName.replaceAll("\\(([^\\)]+)\\)", "");
                displayName = displayName.replaceAll("（([^\\）]+)）", "");//去除自带的括号
                displayName = displayName.replaceAll("我的帐单", "帐单中心");
                displayName = displayName.replaceAll("保险1", "商讯生活");
                displayName = StringUtils.lastSegment(displayName);
            } else {
                displayName = "";
            }
            if (folder.folder.isLocalOnly() && !folder.folder.getName().equals("VIP_FOLDER")) {
                holder.titleView.setText(displayName);
            } else {
                holder.titleView.setText("" + displayName);
            }

            // Wrapping shows the whole name over several lines; otherwise the name stays on one
            // line and is cut at the start with an ellipsis, so the end of a long name stays
            // visible.
            if (AppConfig.isWrapFolderNames()) {
                holder.titleView.setEllipsize(null);
                holder.titleView.setSingleLine(false);
            } else {
                holder.titleView.setEllipsize(TextUtils.TruncateAt.START);
                holder.titleView.setSingleLine(true);
            }
        }

        return convertView;
    }

    public Account getAccount() {
        return account;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Returns null when indexOfFolder finds no visible match.
     */
    public FolderInfo findFolder(String name) {
        int i = this.indexOfFolder(name);
        if (i >= 0) {
            FolderInfo folder = (FolderInfo) this.getItem(i);
            if (folder != null) {
                return folder;
            }
        }

        return null;
    }

    public Map getCheckedStates() {
        return checkedStates;
    }

    /**
     * Counts only visibleFolders, so filtered-out folders are never drawn.
     */
    @Override
    public int getCount() {
        return this.visibleFolders.size();
    }

    @Override
    public Filter getFilter() {
        return this.folderFilter;
    }

    @Override
    public Object getItem(int position) {
        return this.visibleFolders.get(position);
    }

    /**
     * All placeholders share id 0; other rows use the hash of the folder name, which is what lets
     * hasStableIds report true across reorderings.
     */
    @Override
    public long getItemId(int position) {
        FolderInfo folder = this.visibleFolders.get(position);
        return folder.isPlaceholder ? 0L : folder.folder.getName().hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (position <= this.getCount()) {
            view = this.getFolderView(position, convertView, parent);


        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Removes placeholders and every folder whose name equals an entry of the exclusion string
     * or the parent path. Sorting runs even when nothing is left.
     */
    final void filterFolders() {

        if (visibleFolders != null && visibleFolders.size() > 0) {
            String excludeLocation = "INBOX/STAR_FOLDER/VIP_FOLDER/已删除/已发送/草稿箱/垃圾箱/K9MAIL_INTERNAL_OUTBOX";

            Iterator<FolderInfo> iterator = visibleFolders.iterator();
            while (iterator.hasNext()) {
                FolderInfo folder = iterator.next();
                if (!folder.isPlaceholder) {
                    Log.i("zhangsan", "folder.name==" + folder.name);
                    // Matching is exact and case-sensitive with no trimming; a folder named INBOX
                    // matches the first entry and is removed, while the same name with surrounding
                    // spaces is kept.
                    if (Arrays.asList(excludeLocation.split("/")).contains(folder.name)
                            || folder.name.equals(parentPath)) {
                        iterator.remove();
                    }
                    continue;
                }
                // Reached only for placeholders, which are always removed.
                iterator.remove();
            }
        }
        sortFolders();
    }

    /** 排序文件夹 */
    private void sortFolders(){
        List<FolderInfo> innerLocations= new ArrayList();
        List<FolderInfo> outerLocations= new ArrayList<>();
        for(FolderInfo location:visibleFolders){
            if(location.name.trim().equals("INBOX")){
                innerLocations.add(location);
            }
            else
            if(location.name.trim().equals("已删除")){
                innerLocations.add(location);
            }
            else
            if(location.name.trim().equals("已发送")){
                innerLocations.add(location);
            }
            else
            if(location.name.trim().equals("草稿箱")){
                innerLocations.add(location);
            }
            else
            if(location.name.trim().equals("星标邮件")){
                innerLocations.add(location);
            }else{
                outerLocations.add(location);
            }

        }
        Collections.sort(outerLocations, new FolderNameComparator(this));
        visibleFolders.clear();
        visibleFolders.addAll(innerLocations);
        visibleFolders.addAll(outerLocations);

    }

    /**
     * Each helper receives this adapter, so the filter, update handler and sync listener act on
     * its folders; the account comes from the repository's default at construction time.
     */
    public FolderListAdapter(Context context) {
        this.visibleFolders = Collections.unmodifiableList(this.folders);
        this.folderFilter = new FolderFilter(this);
        this.dataObserver = new FolderUpdateHandler(this);
        this.syncListener = new FolderRefreshListener(this);
        this.context = context;

        this.account = AccountRepository.getInstance(this.context).getDefaultAccount();
        this.inflater = LayoutInflater.from(this.context);
        this.checkedStates = new HashMap<>();
    }

    /**
     * Searches visibleFolders for a probe FolderInfo that carries only the name, so a match
     * depends on how FolderInfo defines equality; gives -1 when List.indexOf finds nothing.
     */
    public int indexOfFolder(String i) {
        FolderInfo Location = new FolderInfo();
        Location.name = i;
        return this.visibleFolders.indexOf(Location);
    }

}
