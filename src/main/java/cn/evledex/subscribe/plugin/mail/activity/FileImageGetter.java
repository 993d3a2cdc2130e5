/*
 * Loads the local image file named by an HTML img source as a scaled-down drawable for the compose
 * body, or returns null if the file can't be read.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;

class FileImageGetter implements Html.ImageGetter
{
  final ComposeActivity activity;

  FileImageGetter(ComposeActivity activity)
  {
    this.activity = activity;
  }

  public Drawable getDrawable(String source) { Drawable drawable = null;
    try {
      File _file = new File(source);
      BitmapFactory.Options opts = new BitmapFactory.Options();

      // The first pass reads only the image's width and height, so no pixels are allocated before
      // the scale is chosen.
      opts.inJustDecodeBounds = true;
      FileInputStream fis_o = new FileInputStream(_file);
      BitmapFactory.decodeStream(fis_o, null, opts);
      fis_o.close();

      int REQUIRED_SIZE = 120;

      int width_temp = opts.outWidth;
      int height_temp = opts.outHeight;
      int scale = 1;
      // Halves the size until one more halving would drop a side below 120: for 1000x800 it goes
      // to 500x400, then 250x200, and stops because 100 < 120, giving scale 4.
      while (true) {
        if ((width_temp / 2 < REQUIRED_SIZE) || (height_temp / 2 < REQUIRED_SIZE)) {
          break;
        }
        width_temp /= 2;
        height_temp /= 2;
        scale *= 2;
      }
      BitmapFactory.Options opts2 = new BitmapFactory.Options();
      opts2.inSampleSize = scale;
      FileInputStream fis_n = new FileInputStream(_file);
      Bitmap bitmap = BitmapFactory.decodeStream(fis_n, null, opts2);
      fis_n.close();
      drawable = new BitmapDrawable(bitmap);

      if (drawable == null)
        return null;
    }
    catch (Exception e) {
      // Any exception, such as a missing file, is logged and yields null.
      Log.i("MailShareActivity", "ImageGetter error,bad url [" + source + "]");
      return null;
    }
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

    return drawable;
  }
}
