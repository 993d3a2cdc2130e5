/*
 * Click handler that forwards the click to the fragment's rightImage via performClick, but only
 * when the fragment's topBar is not null.
 */
package cn.evledex.subscribe.fragment;

import android.view.View;

class TabAnchorClickListener implements View.OnClickListener {
    final TabFragment fragment;

    TabAnchorClickListener(TabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.topBar != null) {
            fragment.rightImage.performClick();
        }
    }
}
