/*
 * OK-button handler of the SMS unsubscribe dialog built in SubscribeClickListener.onClick. After
 * dismissing the dialog, it passes the one-type list to syncHelper.subscribeColumns for the
 * owner's row and reports the event. It then sets the subscribed background on the row's button
 * and flags the activity to refresh.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.utils.AnalyticsReporter;

class ConfirmSmsListener implements android.view.View.OnClickListener
{
	final SubscribeClickListener owner;
	final Dialog dialog;
	final ArrayList list;
	final View view;

	ConfirmSmsListener(SubscribeClickListener subscribeclicklistener, Dialog dialog1, ArrayList arraylist, View view1)
	{
		owner = subscribeclicklistener;
		dialog = dialog1;
		list = arraylist;
		view = view1;
	}

	@Override
	public void onClick(View view1)
	{
		dialog.dismiss();
		// syncHelper is the shared helper that getView creates before any badge is shown, so it is
		// already set when this runs.
		ColumnSubscribeActivity.syncHelper.subscribeColumns(owner.adapter.context, list, owner.position, true);
		AnalyticsReporter.reportUnsubscribeSucceed(owner.adapter.context, "subscribe_center", owner.item.name);
		view.setBackgroundResource(R.drawable.subed_btn_bg_selector);
		ColumnSubscribeActivity.needRefresh = true;
	}
}
