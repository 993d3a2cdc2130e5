/*
 * Callbacks for scroll offset changes, for reaching the top or bottom, and for scroll state
 * updates.
 */
package cn.evledex.subscribe.view;

public interface LazyScrollListener {
	void onScrollChanged(int l, int t, int oldl, int oldt);

	void onScrollTop();

	void onScrollBottom();
	/**
	 * 1.scroll中状态；2.非scroll中
	 * @param state
	 */
	void onScrollState(int state);
}
