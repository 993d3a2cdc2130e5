package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.contact.ContactSectionUtils;
import cn.evledex.subscribe.contact.OnLetterSelectedListener;

class ContactLetterListener implements OnLetterSelectedListener{
	final ContactMultiSelectActivity activity;

	 ContactLetterListener(ContactMultiSelectActivity activitya) {
		activity = activitya;
	}

	/**
	 * Jumps the list to the row stored for the nearest known letter to s.
	 */
	public void onLetterSelected(String s) {
		String letter = ContactSectionUtils
				.findNearestLetterFromStrings(activity.letters, s);
		// A letter with no stored row falls back to row 0, the top of the list.
		if (activity.letterPositions.get(letter) != null) {
			activity.listView.setSelection(((Integer) activity.letterPositions.get(letter))
					.intValue());
		} else {
			activity.listView.setSelection(0);
		}
	}
}
