/*
 * Opens the item menu for a long-pressed subscription and reports the long press to analytics.
 */
package cn.evledex.subscribe.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.utils.AnalyticsReporter;

class SubscribeLongClickListener implements AdapterView.OnItemLongClickListener {
	final SubscribeFragment subscribeFragment;

	SubscribeLongClickListener(final SubscribeFragment subscribeFragment) {
		this.subscribeFragment = subscribeFragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		this.subscribeFragment.showItemMenu(position);
		AnalyticsReporter.reportLongPressInRss(this.subscribeFragment.getActivity());
		// Returning true consumes the long press, so the item's click listener does not also fire.
		return true;
	}
}
