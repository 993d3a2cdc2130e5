/*
 * Tells the pull-down list of MailMessageActivity whether its list view is scrolled fully to the
 * end.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;

import cn.evledex.subscribe.plugin.mail.bubbleview.list.isDisplayable;

class MailMessageBottomChecker implements isDisplayable {
	final MailMessageActivity activity;

	MailMessageBottomChecker(MailMessageActivity mailMessageActivity) {
		activity = mailMessageActivity;
	}

	@Override
	public boolean isBottom() {
		// The last attached child is the lowest visible row; it is null when the list has no
		// children.
		View lastVisibleItemView = activity.listView.getChildAt(activity.listView.getChildCount() - 1);
		// Both conditions must hold: the row's bottom fits inside the list height, and it is the
		// adapter's final position. For example, 20 items needs last visible position 19.
		if (lastVisibleItemView != null && lastVisibleItemView.getBottom() <= activity.listView.getHeight()
				&& activity.listView.getLastVisiblePosition() == (activity.listView.getAdapter().getCount() - 1)) {
			return true;
		} else {
			return false;
		}
	}

}
