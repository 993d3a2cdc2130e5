/*
 * Handler that checks a LazyScrollView's position when messages 1 and 2 arrive and reports to the
 * view's scroll listener, skipping the call when no listener is set. Message 2 always ends with
 * state 2, after a top report when scrollY is under 50 pixels.
 */
package cn.evledex.subscribe.view;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
	final LazyScrollView scrollView;
	
	ScrollHandler(LazyScrollView view) {
		this.scrollView = view;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// Example: content 2000 high, view 800 high and scrollY 1050 give 1050 + 800 + 150 =
			// 2000, which counts as bottom; anything less sends state 1.
			if (scrollView.contentView.getMeasuredHeight() <= scrollView
					.getScrollY() + scrollView.getHeight()+150) {
				// 滚到底部
				if (scrollView.scrollChangedListener != null) {
					scrollView.scrollChangedListener.onScrollBottom();
				}
			} else {
				// 滚动状态
				if (scrollView.scrollChangedListener != null) {
					scrollView.scrollChangedListener.onScrollState(1);
				}
			}
			break;
		case 2:
			if (scrollView.getScrollY() < 50) {
				// 滚到顶部
				if (scrollView.scrollChangedListener != null) {
					scrollView.scrollChangedListener.onScrollTop();
				}
			}

			if (scrollView.scrollChangedListener != null) {
				scrollView.scrollChangedListener.onScrollState(2);
			}
			break;

		default:
			break;
		}
	}
}
