/*
 * Clears the subscribe screen's search field on click by setting empty text, which watchers on
 * that field see as a text change.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class ColumnSubscribeClearClickListener
  implements View.OnClickListener
{
  final ColumnSubscribeActivity activity;

  ColumnSubscribeClearClickListener(ColumnSubscribeActivity subscribeActivity)
  {
    this.activity = subscribeActivity;
  }
  
  public void onClick(View v)
  {
    this.activity.searchEdit.setText("");
  }
}
