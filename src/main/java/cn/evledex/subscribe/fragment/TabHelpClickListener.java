/*
 * Click handler that opens the contact search screen from the tab fragment's activity through
 * ActivityNavigator.
 */
package cn.evledex.subscribe.fragment;

import android.view.View;

import cn.evledex.subscribe.utils.ActivityNavigator;

class TabHelpClickListener implements View.OnClickListener {
    final TabFragment fragment;

    TabHelpClickListener(TabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openContactSearch(fragment.getActivity());
    }
}
