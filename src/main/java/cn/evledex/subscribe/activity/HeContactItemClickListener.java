/*
 * Click handling for the contact list, built on SectionItemClickListener. onItemClick adjusts the
 * row index before handing it to the base class. onContactItemClick looks up the clicked contact
 * by group and child id and opens its detail screen. Section header clicks are ignored.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import cn.evledex.subscribe.contact.ContactListAdapter;
import cn.evledex.subscribe.contact.SectionItemClickListener;
import cn.evledex.subscribe.contact.hecontact.HeContactInfo;
import cn.evledex.subscribe.contact.hecontact.HeContactsAdapter;
import cn.evledex.subscribe.utils.ActivityNavigator;

class HeContactItemClickListener extends SectionItemClickListener {
    final HeContactActivity activity;

    HeContactItemClickListener(HeContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactItemClick(AdapterView<?> adapterView, View itemView, int index,
                                   int groupId, int childId, long id) {
        HeContactInfo item = null;
        // The list's adapter is either a HeaderViewListAdapter wrapping a ContactListAdapter or a
        // HeContactsAdapter set directly. The wrapped case is tried first, and a
        // ClassCastException falls back to the direct one.
        try {
            ContactListAdapter adapter = (ContactListAdapter) ((HeaderViewListAdapter) adapterView
                    .getAdapter()).getWrappedAdapter();
            item = (HeContactInfo) adapter.getItem(groupId, childId);
        } catch (ClassCastException e) {
            HeContactsAdapter adapter = (HeContactsAdapter) adapterView.getAdapter();
            item = (HeContactInfo) adapter.getItem(groupId, childId);
        }
        // The contact and the index this method received are both passed to the detail screen.
        ActivityNavigator.openHeContactDetail(this.activity, item, index);
    }

    @Override
    public void onSectionClick(AdapterView<?> adapterView, View sectionView,
                               int groupId, long id) {
        // Nothing
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View sectionView,
                            int index, long id) {
        // Without a group id, the index is lowered by one (row 3 is passed as 2); with a group id,
        // it is passed on unchanged.
        if (this.activity.contactGroupId == null)
            super.onItemClick(adapterView, sectionView, index - 1, id);
        else
            super.onItemClick(adapterView, sectionView, index, id);
    }
}
