/*
 * Caches a subscribe main row's title, cover and check-mark views so SubscribeMainAdapter can
 * rebind recycled rows quickly.
 */
package cn.evledex.subscribe.activity;

import android.widget.ImageView;
import android.widget.TextView;

class SubscribeMainViewHolder
{
  public TextView titleText;
  public ImageView coverImage;
  public ImageView checkIcon;
  final SubscribeMainAdapter adapter;

  SubscribeMainViewHolder(SubscribeMainAdapter adapter)
  {
    this.adapter = adapter;
  }
}
