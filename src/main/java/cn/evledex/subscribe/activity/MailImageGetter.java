/*
 * Html.ImageGetter that treats each img source as a local file path. It decodes the file with a
 * power-of-two reduction that keeps both sides at least 120 pixels. The file is read twice: first
 * for its dimensions only, then for the reduced bitmap. Any exception is logged and yields null.
 */
package cn.evledex.subscribe.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

class MailImageGetter implements Html.ImageGetter {

	final MailShareActivity mailActivity;

	MailImageGetter(MailShareActivity activity) {
		mailActivity = activity;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		try {
			File sourceFile = new File(source);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass fills outWidth and outHeight without decoding any pixels.
			options.inJustDecodeBounds = true;
			InputStream is = new FileInputStream(sourceFile);
			BitmapFactory.decodeStream(is, null, options);
			is.close();
			int srcWidth = options.outWidth;
			int srcHeight = options.outHeight;
			int inSampleSize = 1;
			int destWidth = 120;
			int destHeight = 120;
			// Halves while both halves stay at least 120. For example, 1000x600 becomes 500x300,
			// then 250x150, giving inSampleSize 4, since 125x75 would fail.
			while (srcWidth / 2 >= destWidth && srcHeight / 2 >= destHeight) {
				srcWidth /= 2;
				srcHeight /= 2;
				inSampleSize *= 2;
			}
			// A fresh Options object clears inJustDecodeBounds, so the second pass returns a real
			// bitmap.
			options = new BitmapFactory.Options();
			options.inSampleSize = inSampleSize;
			is = new FileInputStream(sourceFile);
			Bitmap bm = BitmapFactory.decodeStream(is, null, options);
			is.close();
			drawable = new BitmapDrawable(bm);
			if (drawable == null) {
				return null;
			}
		} catch (Exception e) {
			Log.i("MailShareActivity", "ImageGetter " + "error,bad url ["
					+ source + "]");
			return null;
		}
		// Html image spans need bounds set on the drawable, so its intrinsic size is used here.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		return drawable;
	}
}
