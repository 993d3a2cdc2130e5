/*
 * Click handler that opens the capture screen from the discovery fragment's activity through
 * ActivityNavigator; the clicked view is not read.
 */
package cn.evledex.subscribe.fragment;

import android.view.View;

import cn.evledex.subscribe.utils.ActivityNavigator;

class DiscoveryHelpClickListener implements View.OnClickListener {
    final DiscoveryFragment fragment;

    DiscoveryHelpClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openCapture(fragment.getActivity());
    }
}
