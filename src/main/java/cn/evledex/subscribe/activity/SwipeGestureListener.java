/*
 * Turns a mostly horizontal fling on ImageScreenActivity into a move to the next screen.
 */
package cn.evledex.subscribe.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ImageScreenActivity activity;

    SwipeGestureListener(ImageScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean ret = false;
        int horizontalDiff = Math.abs(((int) e2.getX()) - ((int) e1.getX()));
        // Example: dx 200, dy 50 and velocityX -900 jump ahead if defaultDelay is at most 200. A
        // rightward fling of the same size is consumed but does nothing.
        if (horizontalDiff >= ImageScreenActivity.defaultDelay && horizontalDiff >= Math.abs(((int) e2.getY()) - ((int) e1.getY()))) {
            if (velocityX < 0.0f) {
                this.activity.jumpToNext();
            }
            ret = true;
        }
        return ret;
    }
}
