/*
 * Reports through isAtTop whether the activity's list sits at its top, for callers of the
 * isDisplayableAlt interface.
 */
package cn.evledex.subscribe.plugin.biz.activity;

import android.view.View;

import cn.evledex.subscribe.plugin.mail.bubbleview.list.isDisplayableAlt;

/**
 * 顶部滚动状态判断器
 */
class TopScrollChecker implements isDisplayableAlt {
	final BizListActivity activity;

	TopScrollChecker(BizListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isAtTop() {
		// A missing child counts as not at the top; otherwise that child's top edge must be
		// exactly 0.
		final View topView = activity.listView.getChildAt(activity.listView.getFirstVisiblePosition());
		return topView != null && topView.getTop() == 0;
	}

}
