/*
 * Feeds newly downloaded cover images back into the activity's category manager so later displays
 * can reuse them.
 */
package cn.evledex.subscribe.activity;

import android.util.Log;

import cn.evledex.subscribe.ui.common.image.ImageLoadListener;

class CategoryImageLoadListener
  implements ImageLoadListener
{
  final ColumnCategoryAdapter adapter;

  CategoryImageLoadListener(ColumnCategoryAdapter columnCategoryAdapter)
  {
    this.adapter = columnCategoryAdapter;
  }

  public void onLoadSuccess(String key, String url, boolean flag, boolean fromCache)
  {
    // Cache hits are skipped because that image is already held, so only fresh downloads update
    // the entry, keyed by the item key.
    if (!fromCache)
    {
      Log.d("trace", "loadImageSucess " + key + " " + fromCache);
      adapter.activity.categoryManager.updateEntry(adapter.imageLoader.getCachedImage(url), key);
    }
  }
}
