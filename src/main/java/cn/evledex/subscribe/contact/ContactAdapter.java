/*
 * Feeds a sectioned contact list. Each section title keys a list of contacts in contactsBySection,
 * and the item, count and header methods all resolve a section index through sectionTitles into
 * that map. Item rows are inflated once, with their child views kept in a ContactItemHolder stored
 * as the view tag, and are reused when the list hands back a recycled view. sectionPositions gives
 * the flat list position where each section starts, for SectionIndexer lookups.
 */
package cn.evledex.subscribe.contact;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.evledex.framework.contacts.ContactItem;
import cn.evledex.subscribe.R;

import java.util.List;
import java.util.Map;

public class ContactAdapter extends ContactListAdapter implements SectionIndexer {
    private List<ContactItem> contacts;
    private List<String> sectionTitles;
    private List<Integer> sectionPositions;
    /**
     * Every title in sectionTitles needs an entry here; a missing key returns null and the lookups
     * below then throw NullPointerException.
     */
    private Map<String, List<ContactItem>> contactsBySection;
    private LayoutInflater inflater;
    private Context context;   
    
    public ContactAdapter(Context context, List<ContactItem> contacts, 
						 List<String> sections, List<Integer> positions, Map<String, List<ContactItem>> groups) {
        this.inflater = LayoutInflater.from(context);
        this.contacts = contacts;
        this.sectionTitles = sections;
        this.sectionPositions = positions;
        this.context = context;
        this.contactsBySection = groups;
    }   
    
    @Override
    public int getCountForSection(final int section) {
        return contactsBySection.get(sectionTitles.get(section)).size();
    }    
    
    @Override
    public Object getItem(final int section, final int position) {
        return contactsBySection.get(sectionTitles.get(section)).get(position);
    }    
    
    @Override
    public long getItemId(final int section, final int position) {
        // Returns the index within the section, so the same id appears in several sections.
        return position;
    }    
    
    @Override
    public View getItemView(final int position, final int section, final int positionInSection,
            View itemView, final ViewGroup parent) {
        final ContactItemHolder holder;

        // A null itemView means no recycled row is available; otherwise its tag already holds the
        // looked-up child views.
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.list_item, null);
            holder = new ContactItemHolder(this);
            holder.letterView = (TextView) itemView.findViewById(R.id.letter);
            holder.nameView = (TextView) itemView.findViewById(R.id.name);
            holder.avatarView = (ImageView) itemView.findViewById(R.id.item_avatar);
            itemView.setTag(holder);
        } else {
            holder = (ContactItemHolder) itemView.getTag();
        }
        ContactItem item = contactsBySection.get(sectionTitles.get(section)).get(positionInSection);
        holder.letterView.setText(ContactSectionUtils.capitalizeInitials(item.name));
        holder.nameView.setText(item.name);
        // The avatar color is chosen by overall list position and cycles through the color array;
        // the section does not affect it.
        holder.avatarView.setImageDrawable(new ColorDrawable(ContactSectionUtils.getSectionColor(context, position)));
        return itemView;
    }    
    
    @Override
    public int getPositionForSection(final int sectionIndex) {
        // An out-of-range section index returns -1 instead of throwing.
        if (sectionIndex < 0 || sectionIndex >= sectionTitles.size()) {
            return -1;
        }

        return sectionPositions.get(sectionIndex);
    }    
    
    @Override
    public int getSectionCount() {
        return sectionTitles.size();
    }    
    
    @Override
    public View getSectionHeaderView(final int section, View convertView, ViewGroup parent) {
        // A new header view is inflated on every call; convertView is not used.
        final TextView result = (TextView) ((LayoutInflater) parent.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.section_header, null);
        result.setText(sectionTitles.get(section));
        return result;
    }    
    
    @Override
    public Object[] getSections() {
        // Titles come back in the same order as section indices, so array index equals section
        // number.
        return sectionTitles.toArray();
    }

}
