/*
 * Tells the pull-down list of MessageListActivity whether its list view is scrolled fully to the
 * end, logging the child count on each check.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.util.Log;
import android.view.View;

import cn.evledex.subscribe.plugin.mail.bubbleview.list.isDisplayable;

class MessageListBottomChecker implements isDisplayable {
	final MessageListActivity activity;

	MessageListBottomChecker(MessageListActivity messageListActivity) {
		activity = messageListActivity;
	}

	@Override
	public boolean isBottom() {
		Log.i("devtester", " mListView.getChildCount()=="+activity.listView.getChildCount());
		// The last attached child is the lowest visible row; it is null if the list has no
		// children.
		View lastVisibleItemView = activity.listView.getChildAt(activity.listView.getChildCount() - 1);
		// Position alone would accept a last row still cut off below the edge, so the bottom must
		// also fit. For example, 12 items needs last visible position 11.
		if (lastVisibleItemView != null && lastVisibleItemView.getBottom() <= activity.listView.getHeight()&& 
				activity.listView.getLastVisiblePosition() == (activity.listView.getAdapter().getCount() - 1)) {
			return true;
		} else {
			return false;
		}
	}

}
