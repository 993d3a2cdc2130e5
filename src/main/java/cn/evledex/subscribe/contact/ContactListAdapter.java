package cn.evledex.subscribe.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Base of the sectioned contact adapters. Each section is one header row followed by its items;
 * subclasses give the sections, their items and views, this class maps list positions to them.
 */
public abstract class ContactListAdapter extends BaseAdapter implements SectionedDataSource {
    private static final int ITEM_VIEW_TYPE = 0;
    private static final int HEADER_VIEW_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int position, int section, int positionInSection, View convertView,
            ViewGroup parent);

    @Override
    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int positionInSection = getPositionInSectionForPosition(position);
        if (positionInSection == -1) {
            return null;
        }
        return getItem(getSectionForPosition(position), positionInSection);
    }

    @Override
    public long getItemId(int position) {
        int positionInSection = getPositionInSectionForPosition(position);
        if (positionInSection == -1) {
            return -1;
        }
        return getItemId(getSectionForPosition(position), positionInSection);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int positionInSection = getPositionInSectionForPosition(position);
        if (positionInSection == -1) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(position, section, positionInSection, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public int getSectionHeaderViewType(int position) {
        return HEADER_VIEW_TYPE;
    }

    /**
     * Section holding the row at position; the last section for positions past the end.
     */
    public int getSectionForPosition(int position) {
        int start = 0;
        int sectionCount = getSectionCount();
        for (int section = 0; section < sectionCount; section++) {
            int end = start + getCountForSection(section) + 1;
            if (position >= start && position < end) {
                return section;
            }
            start = end;
        }
        return sectionCount > 0 ? sectionCount - 1 : 0;
    }

    /**
     * Index of the row at position within its section, or -1 for a section header row.
     */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position >= start && position < end) {
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }
}
