/*
 * Sends list clicks to one of two abstract callbacks. It finds the ContactListAdapter behind the
 * list and turns the flat position into a section number and an index within that section. A
 * header row, which has index -1, goes to onSectionClick, and any other row goes to
 * onContactItemClick.
 */
package cn.evledex.subscribe.contact;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

public abstract class SectionItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	
        ContactListAdapter dcla;
        // A list with header or footer views wraps its adapter in HeaderViewListAdapter, so the
        // inner adapter is taken out first; the exact-class test does not match subclasses.
        if (parent.getAdapter().getClass() == HeaderViewListAdapter.class) {
            dcla = (ContactListAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();
            
        } else {
            dcla = (ContactListAdapter) parent.getAdapter();
        }
        
        final int sectionNumber = dcla.getSectionForPosition(position);
        final int itemNumberInSection = dcla.getPositionInSectionForPosition(position);

        if (itemNumberInSection == -1) {
            onSectionClick(parent, view, sectionNumber, id);
        } else {
            onContactItemClick(parent, view, position, sectionNumber, itemNumberInSection, id);
        }
    }

    public abstract void onSectionClick(AdapterView<?> parent, View view, int sectionNumber,
            long id);

    public abstract void onContactItemClick(AdapterView<?> parent, View view, int position,
            int sectionNumber, int itemNumberInSection, long id);
}
