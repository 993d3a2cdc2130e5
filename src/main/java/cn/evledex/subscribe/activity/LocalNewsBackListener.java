/*
 * Finishes LocalNewsActivity on click, so the user returns to the previous screen in the back
 * stack.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class LocalNewsBackListener implements View.OnClickListener {
    final LocalNewsActivity activity;

    LocalNewsBackListener(LocalNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
