package cn.evledex.subscribe.view;

import cn.evledex.subscribe.model.IndexedLabel;

/**
 * Told which row of a popup menu was tapped. Implementors override one of the two names; the
 * menu calls onMenuItemClick.
 */
public interface PopupMenuCallback {
	default void onMenuItemClick(int position, IndexedLabel item) {
		onSelect(position, item);
	}

	default void onSelect(int position, IndexedLabel item) {
	}
}
