package cn.evledex.subscribe.plugin.mail.bubbleview.list;

/**
 * Tells MMPullDownView whether its list shows the last row, so that pulling up loads more.
 * Implementors name the check isAtBottom, isBottom or ListViewBottomShow: each name falls back
 * on the next, so overriding any one of them answers all three.
 */
public interface isDisplayable {

	default boolean isAtBottom() {
		return isBottom();
	}

	default boolean isBottom() {
		return ListViewBottomShow();
	}

	default boolean ListViewBottomShow() {
		return isAtBottom();
	}

	/**
	 * Called once the pull at the bottom has been handled.
	 */
	default void onOver() {
	}
}
