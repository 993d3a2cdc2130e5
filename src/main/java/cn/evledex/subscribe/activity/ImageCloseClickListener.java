/*
 * Close button handler for the image pager screen. A click finishes the MagazineIMGViewPage
 * activity.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class ImageCloseClickListener implements View.OnClickListener {

	final MagazineIMGViewPage imageActivity;

	ImageCloseClickListener(MagazineIMGViewPage page) {
		imageActivity = page;
	}

	@Override
	public void onClick(View v) {
		imageActivity.finish();
	}

}
