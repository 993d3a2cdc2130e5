/*
 * Handles taps in a contact list that has a header view above it. Each click is shifted past the
 * header before the base section listener dispatches it. A tapped contact opens its detail screen
 * in the fragment's activity, and section taps do nothing.
 */
package cn.evledex.subscribe.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import cn.evledex.framework.contacts.ContactItem;
import cn.evledex.subscribe.contact.ContactListAdapter;
import cn.evledex.subscribe.contact.SectionItemClickListener;
import cn.evledex.subscribe.utils.ActivityNavigator;

class ContactItemListener extends SectionItemClickListener {
    final ContactFragment fragment;

    ContactItemListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContactItemClick(AdapterView<?> adapterView, View view, int contactLogoId, int position, int childPosition, long id) {
        // The list's adapter is a HeaderViewListAdapter wrapper, so the ContactListAdapter that
        // holds the grouped rows has to be unwrapped before the child item can be looked up.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) adapterView.getAdapter();
        ContactListAdapter listAdapter = (ContactListAdapter) adapter.getWrappedAdapter();
        Object item = listAdapter.getItem(position, childPosition);
        ContactItem contactItem = (ContactItem) item;
        ActivityNavigator.openContactDetail(fragment.getActivity(), contactLogoId, contactItem);
    }

    @Override
    public void onSectionClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header view, so positions are shifted by one
        super.onItemClick(parent, view, position - 1, id);
    }
}
