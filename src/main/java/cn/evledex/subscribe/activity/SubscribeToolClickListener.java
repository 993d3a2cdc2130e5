/*
 * Opens the capture screen through ActivityNavigator when its view is clicked, using the subscribe
 * activity as the launching context.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

import cn.evledex.subscribe.utils.ActivityNavigator;

class SubscribeToolClickListener
  implements View.OnClickListener
{
  final ColumnSubscribeActivity activity;

  SubscribeToolClickListener(ColumnSubscribeActivity subscribeActivity)
  {
    this.activity = subscribeActivity;
  }

  public void onClick(View v)
  {
    ActivityNavigator.openCapture(this.activity);
  }
}
