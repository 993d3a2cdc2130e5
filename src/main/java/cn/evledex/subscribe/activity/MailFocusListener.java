/*
 * When a recipients field loses focus, rewrites its text from the recipients it parses. The view
 * is cast without a check, so this listener must only be set on an EmailContactsEditor.
 */
package cn.evledex.subscribe.activity;

import android.util.Log;
import android.view.View;

import cn.evledex.subscribe.utils.EmailContactsEditor;

class MailFocusListener implements View.OnFocusChangeListener {

	final MailShareActivity mailActivity;

	MailFocusListener(MailShareActivity activity) {
		mailActivity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			Log.i("LocalRecipientsAdapter", "onFocusChange==============");
			EmailContactsEditor text = (EmailContactsEditor) v;
			text.populate(text.getRecipients(false));// 改变edittext
															// 邮件地址的表示形式
		}

	}

}
