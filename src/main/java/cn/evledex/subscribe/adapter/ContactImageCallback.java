/*
 * Puts a loaded logo into the row's ImageView, found by the URL it was tagged with. If the
 * drawable is null it puts in the unknown-logo resource instead. If the row has since been tagged
 * with another URL, no view matches and the row is left unchanged.
 */
package cn.evledex.subscribe.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import cn.evledex.subscribe.utils.ImageCallback;

class ContactImageCallback implements ImageCallback {

	final ContactsAdapter adapter;
	final View view;

	ContactImageCallback(ContactsAdapter adapter,
			View v) {
		this.adapter = adapter;
		
		this.view = v;
	}
	@Override
	public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
		ImageView imageView = (ImageView) view.findViewWithTag(imageUrl);
		if (imageView != null && imageDrawable != null) {
			imageView.setImageDrawable(imageDrawable);
		} else {
			// A failed load still replaces whatever logo a recycled row was showing.
			if (imageView != null) {
				imageView
						.setImageResource(cn.evledex.subscribe.R.drawable.subscribe_responselist_unknow);
			}
		}
	}
}
