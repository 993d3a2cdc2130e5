/*
 * OK-button handler of the feeType 91 confirmation dialog. It dismisses the dialog, maps the
 * item's type to SubscribeDbAdapter.getMinIndex, and wraps that map in a SubscribeRequest answered
 * by SubscribeResponseCallback. It then starts the RequestTask on a new thread through
 * TaskRunnable, so the click returns without waiting. needRefresh is set before any reply arrives.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

import java.util.HashMap;

import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.request.SubscribeRequest;

class SubscribeConfirmListener implements android.view.View.OnClickListener
{
	final SubscribeClickListener owner;
	final Dialog dialog;

	SubscribeConfirmListener(SubscribeClickListener subscribeclicklistener, Dialog dialog1)
	{
		owner = subscribeclicklistener;
		dialog = dialog1;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
		SubscribeDbAdapter subscribedbadapter = new SubscribeDbAdapter(owner.adapter.context);
		HashMap hashmap = new HashMap();
		// The request map holds a single entry, e.g. type 42 mapped to the current minimum index.
		hashmap.put(Integer.valueOf(owner.item.type), Integer.valueOf(subscribedbadapter.getMinIndex()));
		SubscribeRequest reqentity = new SubscribeRequest(owner.adapter.context, hashmap, new SubscribeResponseCallback(this), "subcribe");
		RequestTask requesttask = new RequestTask(reqentity);
		(new Thread(new TaskRunnable(this, requesttask))).start();
		ColumnSubscribeActivity.needRefresh = true;
	}
}
