package cn.evledex.subscribe.plugin.mail.bubbleview.list;

/**
 * Called by MMPullDownView when the list is pulled up past its last row. Implementors name it
 * onLoadMore, onLoadMoreRequested or onEmpty: the view calls onLoadMore, which falls through to
 * the other two in that order, so overriding any one of them is enough.
 */
public interface ListEmptyCallback {

	default void onLoadMore() {
		onLoadMoreRequested();
	}

	default void onLoadMoreRequested() {
		onEmpty();
	}

	default void onEmpty() {
	}
}
