package cn.evledex.subscribe.plugin.mail.bubbleview.list;

/**
 * Tells MMPullDownView whether its list shows the last row, so that pulling up loads more.
 * Implementors name the check isAtBottom, isBottom or ListViewBottomShow: the view asks
 * isAtBottom, which falls through to the other two in that order, so overriding any one answers.
 * An implementor that overrides none answers false.
 */
public interface isDisplayable {

	default boolean isAtBottom() {
		return isBottom();
	}

	default boolean isBottom() {
		return ListViewBottomShow();
	}

	default boolean ListViewBottomShow() {
		return false;
	}

	/**
	 * Called once the pull at the bottom has been handled.
	 */
	default void onOver() {
	}
}
