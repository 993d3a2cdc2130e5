/*
 * Restores the image detail scroll offset from the static restoreFlag, scaled by the screen's
 * aspect ratio.
 */
package cn.evledex.subscribe.activity;

import android.util.DisplayMetrics;

class ResumeReadPositionRunnable implements Runnable {

	final ContentIMGDetailActivity activity;

	ResumeReadPositionRunnable(ContentIMGDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		//恢复阅读位置
		int heightPix = 0;
		int widePix = 0;
		DisplayMetrics dm = activity
				.getResources().getDisplayMetrics();
		widePix = dm.widthPixels;
		heightPix = dm.heightPixels;
		int max = Math.max(widePix, heightPix);
		int min = Math.min(widePix, heightPix);
		int isvertial = 0;
		// When the width exceeds the height the offset grows by max/min; otherwise it shrinks by
		// min/max. For a 1920 by 1080 screen, 500 becomes 500 * 1920 / 1080 = 888 by integer
		// division.
		if (widePix > heightPix) {
			isvertial = ContentIMGDetailActivity.restoreFlag * max / min;
		} else {
			isvertial = ContentIMGDetailActivity.restoreFlag * min / max;
		}
		activity.scrollView.scrollTo(0, isvertial);
		System.out
				.println("resumeReadPosition:" + ContentIMGDetailActivity.restoreFlag);
	}
}
