/*
 * Handles a click on one row's checkbox. It reads the box's new checked state and adds or removes
 * the row's contact in the adapter's selectedContacts. It records that state under the row
 * position in selectedStates, then reports the position and the new selection count to the
 * adapter's selection listener, if one is set.
 */
package cn.evledex.subscribe.contact;

import android.view.View;
import android.widget.CheckBox;

import cn.evledex.framework.contacts.ContactItem;

class CheckedClickListener implements View.OnClickListener {

    final GroupedContactAdapter adapter;
    private int position;
    private ContactItem contact;

    public CheckedClickListener(GroupedContactAdapter adapter, int position, ContactItem contact) {
        this.adapter = adapter;
    	this.position = position;
    	this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v;
        boolean checked = checkBox.isChecked();
        if (checked) {
            adapter.selectedContacts.add(contact);
        } else {
        	adapter.selectedContacts.remove(contact);
        }
        adapter.selectedStates.put(position, checked);
        
        if (adapter.selectionListener != null)
        	adapter.selectionListener.onSelectionChanged(position, adapter.getSelectedCount());
    }

}
