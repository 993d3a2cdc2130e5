package cn.evledex.subscribe.activity;

import android.util.Log;

import cn.evledex.subscribe.ui.common.image.ImageLoadListener;

/**
 * Passes a loaded image to the category manager as a column icon.
 */
class CategoryImageLoadListener
  implements ImageLoadListener
{
  final ColumnCategoryAdapter adapter;

  CategoryImageLoadListener(ColumnCategoryAdapter columnCategoryAdapter)
  {
    this.adapter = columnCategoryAdapter;
  }

  public void onLoadSuccess(String paramString1, String paramString2, boolean paramBoolean1, boolean paramBoolean2)
  {
    // Only when the last flag is false is the cached bitmap for the second string stored as the
    // icon for the first.
    if (!paramBoolean2)
    {
      Log.d("trace", "loadImageSucess " + paramString1 + " " + paramBoolean2);
      adapter.activity.categoryManager.updateEntry(adapter.imageLoader.getCachedImage(paramString2), paramString1);
    }
  }
}
