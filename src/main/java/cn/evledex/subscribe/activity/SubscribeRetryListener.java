/*
 * Confirm button of the dialog shown for an already subscribed column with rank above 0. It
 * dismisses the dialog, then calls parent.subscribeDirect with the single-type list prepared in
 * onClick.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

class SubscribeRetryListener implements android.view.View.OnClickListener {

	final SubscribeClickListener3 parent;
	final Dialog dialog;
	final ArrayList subscribeList;

	SubscribeRetryListener(SubscribeClickListener3 parent, Dialog dialog, ArrayList subscribeList) {
		this.parent = parent;
		this.dialog = dialog;
		this.subscribeList = subscribeList;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		parent.subscribeDirect(subscribeList);
	}
}
