package cn.evledex.subscribe.plugin.mail.bubbleview.list;

/**
 * Called by MMPullDownView when the list is pulled down past its header. Implementors name it
 * refreshData, onRefresh or onScrollEnd: the view calls refreshData, which falls through to the
 * other two in that order, so overriding any one of them is enough.
 */
public interface ListRefreshCallback {

	default void refreshData() {
		onRefresh();
	}

	default void onRefresh() {
		onScrollEnd();
	}

	default void onScrollEnd() {
	}
}
