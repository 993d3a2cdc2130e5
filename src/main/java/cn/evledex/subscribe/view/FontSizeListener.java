package cn.evledex.subscribe.view;

/**
 * Told the view id of the font size option tapped in the font size menu. Implementors override
 * one of the two names; the menu calls onFontSizeSelected.
 */
public interface FontSizeListener {
	default void onFontSizeSelected(int viewId) {
		onFontOptionSelected(viewId);
	}

	default void onFontOptionSelected(int viewId) {
	}
}
