/*
 * Records the index of the last tapped option in a single-choice dialog, starting at 1, for
 * DialogClickListener to read through getWhich.
 */
package cn.evledex.calendar.ui.contact;

import android.content.DialogInterface;

class ChoiceOnClickListener implements DialogInterface.OnClickListener {
	
	private int which;
	final ContactActivity activity;
	
	ChoiceOnClickListener(ContactActivity m_activity) {
		
		activity = m_activity;
		  which = 1;
	}
	
	public int getWhich() {
		return which;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.which = which;
	}

}
