/*
 * Click handler that launches LabelSquareActivity with an explicit intent built from the discovery
 * fragment's activity.
 */
package cn.evledex.subscribe.fragment;

import android.content.Intent;
import android.view.View;

import cn.evledex.calendar.ui.LabelSquareActivity;

class DiscoveryLabelSquareClickListener implements View.OnClickListener {
    final DiscoveryFragment fragment;

    DiscoveryLabelSquareClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), LabelSquareActivity.class);
        // getActivity() is called twice, so the fragment must still be attached to an activity
        // when the click arrives.
        fragment.getActivity().startActivity(intent);
    }
}
