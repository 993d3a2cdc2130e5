/*
 * When a recipient field loses focus, reads its recipients with getRecipients(false) and passes
 * them straight back to setRecipients.
 */
package cn.evledex.subscribe.activity;

import android.util.Log;
import android.view.View;

import cn.evledex.subscribe.utils.PhoneContactsEditor;

class RecipientFocusChangeListener implements android.view.View.OnFocusChangeListener {
	final SmsShareActivity activity;
	RecipientFocusChangeListener(SmsShareActivity activity1) {
		activity = activity1;
	}

	@Override
	public void onFocusChange(View view, boolean b) {
		if (!b) {
			Log.i("LocalRecipientsAdapter", "onFocusChange==============");
			// The cast assumes this listener is attached only to PhoneContactsEditor views; any
			// other view type throws ClassCastException.
			PhoneContactsEditor phonecontactseditor = (PhoneContactsEditor) view;
			phonecontactseditor
					.setRecipients(phonecontactseditor.getRecipients(false));
		}
	}
}
