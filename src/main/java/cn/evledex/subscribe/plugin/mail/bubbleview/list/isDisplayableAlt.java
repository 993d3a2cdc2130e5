package cn.evledex.subscribe.plugin.mail.bubbleview.list;

/**
 * Tells MMPullDownView whether its list shows the first row, so that pulling down refreshes.
 * Implementors name the check isAtTop, isTop or ListViewTopShow: the view asks isAtTop, which
 * falls through to the other two in that order, so overriding any one answers. An implementor
 * that overrides none answers false.
 */
public interface isDisplayableAlt {

	default boolean isAtTop() {
		return isTop();
	}

	default boolean isTop() {
		return ListViewTopShow();
	}

	default boolean ListViewTopShow() {
		return false;
	}

	/**
	 * Called once the pull at the top has been handled.
	 */
	default void onOver() {
	}
}
