package cn.evledex.subscribe.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.evledex.subscribe.utils.ImageCallback;

/**
 * Sets the loaded image as the whole row's background. A null drawable leaves the current
 * background unchanged.
 */
class ContactBackgroundCallback implements ImageCallback {

	final ContactsAdapter adapter;
	final View view;

	ContactBackgroundCallback(ContactsAdapter adapter,
			View v) {
		this.adapter = adapter;
		
		this.view = v;
	}
	
	
	
	@SuppressLint("NewApi")
	@Override
	public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
		// The row's logo ImageView carries its current URL as tag. If the row has been rebound to
		// another URL, nothing matches and the image is dropped.
		if (view != null && imageDrawable != null && view.findViewWithTag(imageUrl) != null) {
			view.setBackgroundDrawable(imageDrawable);
		}
	}
}
