/*
 * Answers the pull-down list's top query for MailMessageActivity's list view.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;

import cn.evledex.subscribe.plugin.mail.bubbleview.list.isDisplayableAlt;

class MailMessageTopChecker implements isDisplayableAlt {
	final MailMessageActivity activity;

	MailMessageTopChecker(MailMessageActivity mailMessageActivity) {
		activity = mailMessageActivity;
	}

	@Override
	public boolean isTop() {
		// True only when a child is found and its top edge is exactly 0; a row partly scrolled
		// above the edge has a negative top.
		View firstVisibleItemView = activity.listView.getChildAt(activity.listView.getFirstVisiblePosition());
		if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
			return true;
		} else {
			return false;
		}
	}

}
