/*
 * Confirm handler for the ordinary subscribe dialog. After dismissing it, the stored list is
 * subscribed through magazineDao.addSubscribes with the column url and pendingCount, and
 * reportSubscribeSucceed is reported under "subscribe_center". It mirrors the no-dialog subscribe
 * branch in SubscribeClickListener3.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

import cn.evledex.subscribe.utils.AnalyticsReporter;

class SubscribeConfirmSendListener implements android.view.View.OnClickListener {

	final SubscribeClickListener3 parent;
	final Dialog dialog;
	final ArrayList subscribeList;

	SubscribeConfirmSendListener(SubscribeClickListener3 parent, Dialog dialog, ArrayList subscribeList) {
		this.parent = parent;
		this.dialog = dialog;
		this.subscribeList = subscribeList;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		String url = parent.activity.columnItem.url;
		parent.activity.magazineDao.addSubscribes(parent.activity,
				subscribeList, parent.activity.pendingCount, url,
				true);
		AnalyticsReporter
				.reportSubscribeSucceed(parent.activity,
						"subscribe_center", parent.activity.columnItem.name);
	}
}
