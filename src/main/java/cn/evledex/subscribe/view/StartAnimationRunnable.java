/*
 * Starts a loading animation when run; ImageLoadThread posts it through the dispatcher's handler
 * after 50 ms.
 */
package cn.evledex.subscribe.view;

import android.graphics.drawable.AnimationDrawable;

class StartAnimationRunnable implements Runnable {
	final ImageLoadThread owner;
	final AnimationDrawable drawable;

	StartAnimationRunnable(ImageLoadThread owner,
			AnimationDrawable animationDrawable) {
		this.owner = owner;
		this.drawable = animationDrawable;
	}

	public void run() {
		this.drawable.start();
	}
}
