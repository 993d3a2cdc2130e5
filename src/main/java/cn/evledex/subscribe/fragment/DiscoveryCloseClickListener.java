/*
 * Click handler that opens the column subscribe screen, sets the discovery fragment's data helper
 * to not visible and turns off the stored service reminder flag.
 */
package cn.evledex.subscribe.fragment;

import android.view.View;

import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.RemindPrefs;

class DiscoveryCloseClickListener implements View.OnClickListener {
    final DiscoveryFragment fragment;

    DiscoveryCloseClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openColumnSubscribe(fragment.getActivity());
        fragment.dataHelper.setVisible(false);
        RemindPrefs.setServiceRemind(fragment.getActivity(), false);
    }
}
