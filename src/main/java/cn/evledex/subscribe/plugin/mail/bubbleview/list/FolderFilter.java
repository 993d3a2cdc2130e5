package cn.evledex.subscribe.plugin.mail.bubbleview.list;

import android.widget.Filter;

import com.evledex.thinkmail.lib.FolderInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the folders whose display name contains the typed text, ignoring case; empty text keeps
 * them all.
 */
class FolderFilter extends Filter {
    final FolderListAdapter adapter;

    FolderFilter(FolderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        List<FolderInfo> all;
        synchronized (adapter.folders) {
            all = new ArrayList<FolderInfo>(adapter.folders);
        }
        List<FolderInfo> kept = new ArrayList<FolderInfo>();
        String text = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
        for (FolderInfo folder : all) {
            String name = folder.displayName != null ? folder.displayName : folder.name;
            if (text.length() == 0 || (name != null && name.toLowerCase(Locale.getDefault()).contains(text))) {
                kept.add(folder);
            }
        }
        FilterResults results = new FilterResults();
        results.values = kept;
        results.count = kept.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.visibleFolders = (List<FolderInfo>) results.values;
        adapter.filterFolders();
        adapter.notifyDataSetChanged();
    }
}
