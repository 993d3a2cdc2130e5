package cn.evledex.subscribe.plugin.mail.bubbleview.list;

/**
 * Tells MMPullDownView whether its list shows the first row, so that pulling down refreshes.
 * Implementors name the check isAtTop, isTop or ListViewTopShow: each name falls back on the
 * next, so overriding any one of them answers all three.
 */
public interface isDisplayableAlt {

	default boolean isAtTop() {
		return isTop();
	}

	default boolean isTop() {
		return ListViewTopShow();
	}

	default boolean ListViewTopShow() {
		return isAtTop();
	}

	/**
	 * Called once the pull at the top has been handled.
	 */
	default void onOver() {
	}
}
