/*
 * Loads the local image file for an HTML img source at full size and grows the compose body editor
 * by the image's height so the image fits.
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

class ImageHeightGetter implements Html.ImageGetter
{
  final ComposeActivity activity;

  ImageHeightGetter(ComposeActivity activity)
  {
    this.activity = activity;
  }

  public Drawable getDrawable(String source) { Drawable drawable = null;
    try {
      File _file = new File(source);
      FileInputStream fis = new FileInputStream(_file);
      // Unlike FileImageGetter, this applies no sampling, so the bitmap keeps the file's full
      // dimensions.
      Bitmap bitmap = BitmapFactory.decodeStream(fis, null, null);
      fis.close();
      drawable = new BitmapDrawable(bitmap);

      if (drawable == null)
        return null;
    }
    catch (Exception e) {
      Log.i("MailShareActivity", "ImageGetter error,bad url [" + source + "]");
      return null;
    }
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    activity.contentEdit.invalidate();
    // Each resolved image adds its intrinsic height, so a body with two 300-pixel images grows the
    // editor by 600.
    activity.contentEdit.setHeight(activity.contentEdit.getHeight() + drawable
      .getIntrinsicHeight());
    activity.contentEdit
      .setEllipsize(null);
    return drawable;
  }
}
