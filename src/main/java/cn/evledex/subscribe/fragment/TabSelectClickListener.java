/*
 * Click handler that builds the tab's popup menu from the left menu items, anchored with
 * rightImage and topBar. It stores the menu in menuPopup, where TabSelectCallback later dismisses
 * it after a selection.
 */
package cn.evledex.subscribe.fragment;

import android.view.View;

import cn.evledex.subscribe.view.PopupMenuFactory;

class TabSelectClickListener implements View.OnClickListener {
    final TabFragment fragment;

    TabSelectClickListener(TabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.menuPopup = PopupMenuFactory.create(fragment.getLeftMenuItems()
                , fragment.getActivity(), fragment.rightImage, fragment.topBar,
                new TabSelectCallback(this));
    }
}
