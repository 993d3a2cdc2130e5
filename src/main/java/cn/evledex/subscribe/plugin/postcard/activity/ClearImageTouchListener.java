/*
 * Closes the full-size image display on touch by dropping its bitmap, hiding fullLayout and
 * requesting garbage collection. Returning false leaves the event unconsumed, so the view's own
 * touch handling still runs.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.MotionEvent;
import android.view.View;

class ClearImageTouchListener implements View.OnTouchListener {
    final ModifyPostcardActivity activity;
    ClearImageTouchListener(ModifyPostcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.fullImage.setImageBitmap(null);
        activity.fullLayout.setVisibility(View.GONE);
        System.gc();
        return false;
    }
}
