/*
 * Two callbacks signalling that scrolled content reached its bottom or its top.
 */
package cn.evledex.subscribe.view;

public interface ScrollEdgeListener {
	void onBottomReached();
	void onTopReached();
}
