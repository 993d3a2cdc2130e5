package cn.evledex.subscribe.plugin.mail.bubbleview.list;

/**
 * Called by MMPullDownView when the list is pulled up past its last row. Implementors name it
 * onLoadMore, onLoadMoreRequested or onEmpty: each name falls back on the next, so overriding
 * any one of them answers all three.
 */
public interface ListEmptyCallback {

	default void onLoadMore() {
		onLoadMoreRequested();
	}

	default void onLoadMoreRequested() {
		onEmpty();
	}

	default void onEmpty() {
		onLoadMore();
	}
}
