/*
 * Supplies small preview drawables for Html image tags. It reads only the file's dimensions, picks
 * a power-of-two sample size, then decodes the file again at that reduced size.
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
 * 按比例缩小显示图片类
 */
 class ThumbnailImageGetter implements Html.ImageGetter {

	private TKComposeActivity activity = null;

	ThumbnailImageGetter(TKComposeActivity context){
		super();
	    this.activity = context;
	}

	@Override
	public Drawable getDrawable(final String token) {
		Drawable dbDraw = null;
		try {

			File file = new File(token);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;//只读取图片尺寸
		    FileInputStream input = new FileInputStream(file);;
		    BitmapFactory.decodeStream(input,null, opts);
		    input.close();
		    //缩放倍数
		    int scale = 1;
            int width = opts.outWidth;
            int height = opts.outHeight;
            final int DST_SUB = 120;
            // Halves both sides while both halves stay at least 120. A 1000x800 image goes to
            // 500x400, then 250x200, and stops there because 100 < 120, giving scale 4. An image
            // whose smaller side is under 240 keeps scale 1.
            while (true) {
                if (width / 2 < DST_SUB || height / 2 < DST_SUB) {
                    break;
                }
                width /= 2;
                height /= 2;
                scale *= 2;
            }
			
			// New Options turn off inJustDecodeBounds so pixels are decoded. A second stream is
			// opened because the first one was consumed and closed.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = scale;
		    input = new FileInputStream(file);
			Bitmap previewBitmap = BitmapFactory.decodeStream(input,null, opts);
			input.close();
			dbDraw = new BitmapDrawable(previewBitmap);

			if (dbDraw != null) {
				dbDraw.setBounds(0, 0, dbDraw.getIntrinsicWidth(),
						dbDraw.getIntrinsicHeight());
			}
		} catch (Exception e) {
		}
		return dbDraw;
	}
}
