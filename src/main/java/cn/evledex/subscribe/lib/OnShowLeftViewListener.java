/*
 * Callback that SlidingView fires when a snap starts, with true when the left menu is being
 * uncovered.
 */
package cn.evledex.subscribe.lib;

public interface OnShowLeftViewListener {

	public void onShowLeftView(boolean show);
	
}
