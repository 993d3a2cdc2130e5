/*
 * Sets the detail activity's isSwitching flag when a page animation ends; start and repeat events
 * are ignored, so the flag is only touched once the animation has finished.
 */
package cn.evledex.subscribe.activity;

import android.view.animation.Animation;

    class PageAnimationListener implements android.view.animation.Animation.AnimationListener
    {
        final MagazineContentDetailActivity activity;

        PageAnimationListener(MagazineContentDetailActivity magazinecontentdetailactivity)
        {
            activity = magazinecontentdetailactivity;
        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            activity.isSwitching = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
        }

        @Override
        public void onAnimationStart(Animation animation)
        {
        }
    }
