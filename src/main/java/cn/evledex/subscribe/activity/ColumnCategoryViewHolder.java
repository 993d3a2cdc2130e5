/*
 * Holds a category row's title, cover and check-mark views so ColumnCategoryAdapter can rebind a
 * recycled row without searching its layout again.
 */
package cn.evledex.subscribe.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ColumnCategoryViewHolder
{
  public TextView titleText;
  public ImageView coverImage;
  public ImageView checkIcon;
  final ColumnCategoryAdapter adapter;

  ColumnCategoryViewHolder(ColumnCategoryAdapter adapter)
  {
    this.adapter = adapter;
  }
}
