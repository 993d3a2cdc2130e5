/*
 * Finishes the owning ColumnSubscribeActivity when its view is clicked, serving as that screen's
 * back action.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class ColumnSubscribeBackClickListener
  implements View.OnClickListener
{
  final ColumnSubscribeActivity activity;

  ColumnSubscribeBackClickListener(ColumnSubscribeActivity subscribeActivity)
  {
    this.activity = subscribeActivity;
  }

  public void onClick(View v)
  {
    this.activity.finish();
  }
}
