/*
 * Handles the OK button of the import merge dialog. It reads the option last recorded by the
 * shared ChoiceOnClickListener and starts the import, sending addrType 1 for option 0 and addrType
 * 0 otherwise, which includes the default of 1. Other buttons do nothing.
 */
package cn.evledex.calendar.ui.contact;

import android.content.DialogInterface;

import cn.evledex.library.util.LogUtil;

class DialogClickListener implements DialogInterface.OnClickListener {

	final ContactActivity activity;
	private ChoiceOnClickListener choiceOnClickListener;

	public DialogClickListener(ContactActivity m_activity, ChoiceOnClickListener l) {
		activity = m_activity;
		choiceOnClickListener = l;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			LogUtil.debug("ContactActivity", "当前选中: " + choiceOnClickListener.getWhich());
			if (choiceOnClickListener.getWhich() == 0) {
				activity.importMcloudAddrRequest(1);
			} else {
				activity.importMcloudAddrRequest(0);
			}
			break;
		default:
			break;
		}

	}

}
