/*
 * Reports whether the mail list is scrolled fully to its last row.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import cn.evledex.subscribe.plugin.mail.bubbleview.list.isDisplayable;

class ListBottomChecker implements isDisplayable {
	final TKMailMessageListActivity activity;

	ListBottomChecker(TKMailMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isAtBottom() {
		boolean flag = false;
		// True only when three things hold: the list has children, the last child's bottom is
		// within the list height, and the last visible position is the final adapter index. For
		// example, with 20 items, position 19 must be visible.
		if (activity.mailList.getChildCount() > 0 && activity.mailList
				.getChildAt(activity.mailList.getChildCount() - 1).getBottom() <= activity.mailList
				.getHeight()
				&& activity.mailList.getLastVisiblePosition() == (activity.mailList
						.getAdapter().getCount() - 1)) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
}
