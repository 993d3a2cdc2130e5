/*
 * Scrolls the contact list of ContactMultiSelectActivity to the section matching a letter picked
 * on the letter bar.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.contact.ContactSectionUtils;
import cn.evledex.subscribe.contact.OnLetterSelectedListener;

class ContactLetterListener implements OnLetterSelectedListener{
	final ContactMultiSelectActivity activity;

	 ContactLetterListener(ContactMultiSelectActivity activitya) {
		activity = activitya;
	}

	public void onLetterSelected(String s) {
		String letter = ContactSectionUtils
				.findNearestLetterFromStrings(activity.sections, s);
		// The letter is first matched against the activity's sections; if the result has no entry
		// in sectionIndexes, the list jumps to position 0.
		if (activity.sectionIndexes.get(letter) != null) {
			activity.contactListView.setSelection(activity.sectionIndexes.get(letter)
					.intValue());
		} else {
			activity.contactListView.setSelection(0);
		}
	}
}
