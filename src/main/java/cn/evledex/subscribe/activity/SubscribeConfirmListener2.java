/*
 * Confirm handler for the feeType 91 subscribe dialog. It dismisses the dialog, then builds a
 * SubscribeRequest that maps the column type to SubscribeDbAdapter.getMinIndex(). It runs that
 * request on a new Thread through SubscribeRequestRunnable. The reply goes to
 * SubscribeResponseCallback2, which holds this listener so it can reach the activity.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

import java.util.HashMap;

import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.request.SubscribeRequest;

class SubscribeConfirmListener2 implements android.view.View.OnClickListener {
	final SubscribeClickListener3 parent;
	final Dialog dialog;
	SubscribeConfirmListener2(SubscribeClickListener3 subscribeclicklistner1, Dialog dialog1) {
		parent = subscribeclicklistner1;
		dialog = dialog1;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();

		// A new adapter is created on each click just to read getMinIndex as the map value.
		SubscribeDbAdapter subscribeDbAdapter = new SubscribeDbAdapter(parent.activity);
		HashMap<Integer, Integer> columnsMap = new HashMap<Integer, Integer>();
		columnsMap.put(parent.activity.columnItem.type, subscribeDbAdapter.getMinIndex());
		SubscribeRequest request = new SubscribeRequest(parent.activity,
				columnsMap, new SubscribeResponseCallback2(this),
				"subcribe");
		final RequestTask requestTask = new RequestTask(request);
		new Thread(new SubscribeRequestRunnable(this, requestTask)).start();
	}
}
