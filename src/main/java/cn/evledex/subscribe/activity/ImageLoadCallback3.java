/*
 * Completes one pager page once its image arrives. It hides the page's loading bar, shows the
 * drawable, and attaches a ScaleDragableTouchListener built around that drawable. It then asks the
 * pager to lay out again. A null drawable leaves the page untouched, with the loading bar still
 * visible.
 */
package cn.evledex.subscribe.activity;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import cn.evledex.subscribe.adapter.ScaleDragableTouchListener;
import cn.evledex.subscribe.utils.ImageCallback;
import cn.evledex.subscribe.view.ImageViewForPager;

class ImageLoadCallback3 implements ImageCallback {

	final MagazineIMGViewPage imageActivity;

	final ImageViewForPager imageView;

	final FrameLayout layout;

	ImageLoadCallback3(MagazineIMGViewPage imageActivity,
			FrameLayout layout, ImageViewForPager imageView) {
		this.imageActivity = imageActivity;
		this.layout = layout;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(Drawable imageLoaded, String imageUrl) {
		if (imageLoaded != null) {

			if (imageLoaded != null) {
				Log.i("MagazineIMG", "imageLoaded != null");
			}

			// Once the bar is GONE, ImageTouchListener forwards touches to the image instead of
			// the bar.
			layout.setVisibility(View.GONE);

			imageView.setImageDrawable(imageLoaded);

			// A new listener is created per load, so it always refers to the drawable just shown.
			imageView.setOnTouchListener(new ScaleDragableTouchListener(
					imageActivity, imageView, imageLoaded, null));

			imageView.refreshDrawableState();
			// Requests a new layout pass so the pager measures the page again with its new image.
			imageActivity.viewPager.requestLayout();
		}
	}
}
