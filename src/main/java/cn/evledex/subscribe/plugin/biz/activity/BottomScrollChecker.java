/*
 * Reports whether the activity's list is scrolled fully to its end, answering isAtBottom for the
 * isDisplayable interface.
 */
package cn.evledex.subscribe.plugin.biz.activity;

import cn.evledex.subscribe.plugin.mail.bubbleview.list.isDisplayable;

/**
 * 底部滚动状态判断器
 */
class BottomScrollChecker implements isDisplayable {
	final BizListActivity activity;
	
	BottomScrollChecker(BizListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean isAtBottom() {
		if (activity.listView.getChildCount() == 0) {
			return false;
		}
		// With no children the answer is false; otherwise the last child's bottom must lie within
		// the list height and the last visible position must be the adapter's final index.
		return activity.listView.getChildAt(activity.listView.getChildCount() - 1).getBottom() <= activity.listView
				.getHeight() && (activity.listView.getLastVisiblePosition() == activity.listView.getAdapter().getCount() - 1);
	}
	

}
