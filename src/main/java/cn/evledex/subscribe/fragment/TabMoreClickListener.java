/*
 * Opens the tab's popup menu anchored at the tapped view and stores it in secondaryPopup, where
 * TabMenuCallback dismisses it after a choice.
 */
package cn.evledex.subscribe.fragment;

import android.view.View;

import cn.evledex.subscribe.view.PopupMenuFactory;

class TabMoreClickListener implements View.OnClickListener {
	final TabFragment tabFragment;

	TabMoreClickListener(final TabFragment tabFragment) {
		this.tabFragment = tabFragment;
	}

	@Override
	public void onClick(View view) {
		this.tabFragment.secondaryPopup = PopupMenuFactory
				.showPopup(this.tabFragment.getRightMenuItems(),
						this.tabFragment.getActivity(), view,
						new TabMenuCallback(this), 0, 2);
	}
}
