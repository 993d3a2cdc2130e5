/*
 * Handles a selection in the tab fragment's popup menu. It sets the page title, maps the chosen
 * position to a list filter and shows the title on the top bar. It then passes the filter to the
 * mail fragment if one exists and closes the popup.
 */
package cn.evledex.subscribe.fragment;

import cn.evledex.subscribe.model.FilterType;
import cn.evledex.subscribe.model.IndexedLabel;
import cn.evledex.subscribe.view.PopupMenuCallback;

class TabSelectCallback implements PopupMenuCallback {
    final TabSelectClickListener clickListener;

    TabSelectCallback(TabSelectClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSelect(int position, IndexedLabel data) {
        clickListener.fragment.pageTitle = data.label;
        FilterType type = null;
        // Position 0 selects ALL and replaces the item's label with a fixed title, 1 selects
        // SUBSCRIBE and 2 selects SERVICE. Any other position leaves type null but keeps the label
        // as the title.
        switch (position) {
            case 0:
                type = FilterType.ALL;
                clickListener.fragment.pageTitle = "云邮局";
                break;
            case 1:
                type = FilterType.SUBSCRIBE;
                break;
            case 2:
                type = FilterType.SERVICE;
                break;
        }
        clickListener.fragment.topBar.setTitle(clickListener.fragment.pageTitle);

        if (clickListener.fragment.mailFragment != null) {
            ((YuMailFragment) clickListener.fragment.mailFragment).setListType(type);
        }

        clickListener.fragment.menuPopup.dismiss();
    }
}
