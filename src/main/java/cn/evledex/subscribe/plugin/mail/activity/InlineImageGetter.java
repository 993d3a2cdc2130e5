/*
 * Supplies Html.ImageGetter drawables for the compose body. It decodes the image file named by the
 * token at full size and makes bodyEdit taller to fit the image.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.File;
import java.io.FileInputStream;

/**
 * 动态显示图片类
 */
 class InlineImageGetter implements Html.ImageGetter {
	private TKComposeActivity activity = null;
	InlineImageGetter(TKComposeActivity compose){
	    this.activity = compose;
	}
	/**
	 * Any exception, such as a missing file, is swallowed; if it happens before the drawable is
	 * built, the method returns null.
	 */
	public Drawable getDrawable(final String token) {
		Drawable bitmap = null;
		try {
			File file = new File(token);
		    FileInputStream input = new FileInputStream(file);;
			Bitmap previewBitmap = BitmapFactory.decodeStream(input,null, null);
			input.close();
			bitmap = new BitmapDrawable(previewBitmap);

			if (bitmap != null) {
				bitmap.setBounds(0, 0, bitmap.getIntrinsicWidth(),
						bitmap.getIntrinsicHeight());
				activity.bodyEdit.invalidate();
				// Change the size of the text view to fit both the text and
				// the embedded image.
		        activity.bodyEdit.setHeight(activity.bodyEdit.getHeight() + bitmap.getIntrinsicHeight());
				activity.bodyEdit.setEllipsize(null);
			}
		} catch (Exception e) {
		}
		return bitmap;
	}
}
