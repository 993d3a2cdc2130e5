/*
 * Opens a search result: the tapped row's adapter entry is read back as a ContactComparator, and
 * its type picks the destination screen. Taps on section headers do nothing.
 */
package cn.evledex.subscribe.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.contact.ContactSectionAdapter;
import cn.evledex.subscribe.contact.SectionItemClickListener;
import cn.evledex.subscribe.model.ContactComparator;
import cn.evledex.subscribe.utils.ActivityNavigator;

class SearchItemClickListener extends SectionItemClickListener {
	final SearchMainFragment searchFragment;

	SearchItemClickListener(final SearchMainFragment searchFragment) {
		this.searchFragment = searchFragment;
	}

	@Override
	public void onContactItemClick(AdapterView<?> parent, View view, int position, int contactPosition,
			int sectionPosition, long id) {
		// The list's adapter must be a ContactSectionAdapter, or this cast throws
		// ClassCastException.
		ContactSectionAdapter contactSectionAdapter = (ContactSectionAdapter) parent
				.getAdapter();
		ContactComparator comparator = (ContactComparator) contactSectionAdapter
				.getItem(contactPosition, sectionPosition);
		// Type 1 opens a contact from item, 10086 opens a detail screen from contactInfo, and any
		// other type opens login with the entry's name; the position passed on is the flat list
		// row, not contactPosition.
		switch (comparator.type) {
		case 1: {
			ActivityNavigator.openContactDetail(
					this.searchFragment.getActivity(),
					position,
					comparator.item);
			break;
		}
		case 10086: {
			ActivityNavigator.openHeContactDetail(
					this.searchFragment.getActivity(),
					comparator.contactInfo, position);
			break;
		}
		default: {
			ActivityNavigator.openLoginWithName(
					this.searchFragment.getActivity(),
					comparator.entry.name);
			break;
		}
		}
	}

	@Override
	public void onSectionClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
