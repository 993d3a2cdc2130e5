/*
 * Close button handler for SubscribeDetailActivity; each click finishes the activity, returning to
 * the screen beneath it on the back stack.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class SubscribeDetailCloseListener implements android.view.View.OnClickListener {
	final SubscribeDetailActivity activity;

	SubscribeDetailCloseListener(
			SubscribeDetailActivity subscribedetailactivity) {
		activity = subscribedetailactivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
