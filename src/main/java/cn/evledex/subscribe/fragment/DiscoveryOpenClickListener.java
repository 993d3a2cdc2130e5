/*
 * Click handler that opens the column category screen, sets the discovery fragment's data helper
 * to visible and turns off the stored RSS reminder flag.
 */
package cn.evledex.subscribe.fragment;

import android.view.View;

import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.RemindPrefs;

class DiscoveryOpenClickListener implements View.OnClickListener {
    final DiscoveryFragment fragment;

    DiscoveryOpenClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openColumnCategory(fragment.getActivity());
        fragment.dataHelper.setVisible(true);
        RemindPrefs.setRssRemind(fragment.getActivity(), false);
    }
}
