/*
 * Reports whether the mail list is at its top, using the same child test that ListScrollListener
 * uses to hide the header.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;

import cn.evledex.subscribe.plugin.mail.bubbleview.list.isDisplayableAlt;

class ListTopChecker implements isDisplayableAlt {
	final TKMailMessageListActivity activity;

	ListTopChecker(TKMailMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isAtTop() {
		boolean ret = false;
		View topChild = activity.mailList.getChildAt(activity.mailList
				.getFirstVisiblePosition());
		// With no child to check, the answer is false. Any nonzero top offset, for example -12 px
		// after scrolling, also gives false.
		if (topChild == null) {
			ret = false;
		} else if (topChild.getTop() == 0) {
			// 代表滚动条滚到了最上面
			ret = true;
		} else {
			ret = false;
		}
		return ret;
	}
}
