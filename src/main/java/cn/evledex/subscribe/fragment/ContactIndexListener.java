/*
 * Scrolls the contact list when a letter is picked from the index, mapping the letter to the
 * nearest section title and then to that section's stored row.
 */
package cn.evledex.subscribe.fragment;

import cn.evledex.subscribe.contact.ContactSectionUtils;
import cn.evledex.subscribe.contact.OnLetterSelectedListener;

class ContactIndexListener implements OnLetterSelectedListener {
	final ContactFragment contactFragment;

	ContactIndexListener(final ContactFragment contactFragment) {
		this.contactFragment = contactFragment;
	}

	@Override
	public void onLetterSelected(String letter) {
		String section = ContactSectionUtils.findNearestLetterFromStrings(this.contactFragment.sectionTitles,
				letter);
		// A section stored at 4 selects row 5; a section with no stored index falls back to row 0.
		if (this.contactFragment.sectionIndexes.get(section) != null) {
			this.contactFragment.listView.setSelection(this.contactFragment.sectionIndexes.get(section) + 1);
		} else {
			this.contactFragment.listView.setSelection(0);
		}
	}
}
