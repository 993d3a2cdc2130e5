package cn.evledex.subscribe.plugin.mail.bubbleview.list;

/**
 * Called by MMPullDownView when the list is pulled down past its header. Implementors name it
 * refreshData, onRefresh or onScrollEnd: each name falls back on the next, so overriding any
 * one of them answers all three.
 */
public interface ListRefreshCallback {

	default void refreshData() {
		onRefresh();
	}

	default void onRefresh() {
		onScrollEnd();
	}

	default void onScrollEnd() {
		refreshData();
	}
}
