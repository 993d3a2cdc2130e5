/*
 * Feeds a sectioned contact list whose rows carry checkboxes and keep a multi-selection. Section
 * lookups go from a section index through sectionTitles into contactsBySection. The selection
 * lives in two structures shared with CheckedClickListener: selectedContacts holds the chosen
 * ContactItem objects, and selectedStates maps a flat row position to its checked flag. Each row's
 * click listener updates both, getItemView reads selectedStates to set the checkbox, and toggleAll
 * rewrites both at once before refreshing the list.
 */
package cn.evledex.subscribe.contact;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.evledex.framework.contacts.ContactItem;
import cn.evledex.subscribe.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupedContactAdapter extends ContactListAdapter implements SectionIndexer {
    private List<ContactItem> contacts;
    private List<String> sectionTitles;
    private List<Integer> sectionPositions;
    private Map<String, List<ContactItem>> contactsBySection; 
    private LayoutInflater inflater;
    private Context context;
    
    /**
     * Package-visible so CheckedClickListener can notify it; may be null.
     */
    OnSelectionChangedListener selectionListener;    
    
    /**
     * Keyed by the flat position passed to getItemView; positions never written read as false.
     */
    SparseBooleanArray selectedStates;
    
    /**
     * Kept in click order; unchecking removes by equals, so ContactItem equality decides which
     * entry goes.
     */
    List<ContactItem> selectedContacts;
    
    private boolean allSelected;
    
    public GroupedContactAdapter(Context context, List<ContactItem> contacts, List<String> sections, 
    							 List<Integer> positions, Map<String, List<ContactItem>> groups) {
        this.inflater = LayoutInflater.from(context);
        this.contacts = contacts;
        this.sectionTitles = sections;
        this.sectionPositions = positions;
        this.context = context;
        this.contactsBySection = groups;
        selectedContacts = new ArrayList<ContactItem>();
        selectedStates = new SparseBooleanArray();
    }
    
    final int getSelectedCount(){
    	return selectedContacts.size();
    }
    
    public void setSelectionListener(OnSelectionChangedListener listener){
    	this.selectionListener = listener;
    }
    
    public boolean toggleAll(){
    	// Selects everything unless the selection count already equals contacts.size(), in which
    	// case it clears. With 10 contacts and 3 selected it selects all 10; with 10 of 10
    	// selected it empties the selection.
    	if (selectedContacts.size() != contacts.size()){
    		allSelected = true;
    	}else{
    		allSelected = false;
    	}
    	
    	selectedStates.clear();
    	selectedContacts.clear();
    	if (allSelected){
    		selectedContacts.addAll(contacts);
    		// Marks positions 0 up to contacts.size() + sectionTitles.size() - 1; with 10 contacts
    		// in 3 sections that is positions 0 to 12.
    		for (int i = 0; i < contacts.size() + sectionTitles.size(); i++){
    			selectedStates.put(i, true);
    		}
    	}
    	
    	// Rebinds the visible rows so their checkboxes show the new states.
    	notifyDataSetChanged();
    	return allSelected;
    }
    
    public ContactItem[] getSelectedContacts(){
    	// Returns a new array, so later changes to the selection do not show in it.
    	return selectedContacts.toArray(new ContactItem[selectedContacts.size()]);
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
        // The index within the section, so ids repeat across sections.
        return position;
    }

    @Override
    public View getItemView(final int position, final int section, final int positionInSection,
            View itemView, final ViewGroup parent) {
        final ContactViewHolder holder;
        
        if (itemView == null) {
        	itemView = inflater.inflate(R.layout.list_item2, null);
        	holder = new ContactViewHolder(this);
        	holder.letterView = (TextView) itemView.findViewById(R.id.letter2);
        	holder.nameView = (TextView) itemView.findViewById(R.id.name2);
        	holder.detailView = (TextView) itemView.findViewById(R.id.detail);
        	holder.avatarView = (ImageView) itemView.findViewById(R.id.item_avatar2);
        	holder.checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        	itemView.setTag(holder);
        } else {
            holder = (ContactViewHolder) itemView.getTag();
        }
        
        ContactItem item = contactsBySection.get(sectionTitles.get(section)).get(positionInSection);
        holder.letterView.setText(ContactSectionUtils.capitalizeInitials(item.name));
        holder.nameView.setText(item.name);
        holder.detailView.setText(item.email);
        holder.avatarView.setImageDrawable(new ColorDrawable(ContactSectionUtils.getSectionColor(context, position)));
        // A recycled row must be reset from selectedStates; otherwise it would keep the checkbox
        // state of the row it last showed.
        holder.checkBox.setChecked(selectedStates.get(position));
        // A new listener on each bind ties the checkbox to this row's position and contact,
        // replacing the one from its previous use.
        holder.checkBox.setOnClickListener(new CheckedClickListener(this, position, item));
        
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
        return sectionTitles.toArray();
    }

}
