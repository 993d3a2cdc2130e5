/*
 * Forwards touches to the current pager page. While the page's loading bar shows, touches go to
 * the bar; once the bar is GONE after loading, they go to the image view.
 */
package cn.evledex.subscribe.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.view.ImageViewForPager;

class ImageTouchListener implements View.OnTouchListener {

	final MagazineIMGViewPage imageActivity;

	ImageTouchListener(MagazineIMGViewPage page) {
		imageActivity = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (imageActivity.pageViews == null
				|| imageActivity.pageViews.size() == 0) {
			// With no pages, the touch is consumed and nothing else happens.
			return true;
		}
		// The layout is looked up at viewPager.getCurrentItem(), while the image view is looked up at
		// currentPosition.
		View view = imageActivity.pageViews
				.get(imageActivity.viewPager.getCurrentItem());
		FrameLayout layout = (FrameLayout) view
				.findViewById(R.id.magazine_img_loadbar);
		boolean isConsumed;
		// ImageLoadCallback3 sets the bar to GONE when the page's image has loaded.
		if (layout.getVisibility() == View.GONE) {
			ImageViewForPager imgView = (ImageViewForPager) imageActivity.pageViews
					.get(imageActivity.currentPosition).findViewById(
							R.id.magazine_download_image);
			isConsumed = imgView.dispatchTouchEvent(event);
		} else {
			isConsumed = layout.dispatchTouchEvent(event);
		}
		// Returns the target view's own dispatch result, so touches it does not consume are
		// reported as not consumed.
		return isConsumed;
	}

}
