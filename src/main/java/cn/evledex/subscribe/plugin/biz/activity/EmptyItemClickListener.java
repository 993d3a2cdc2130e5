/*
 * Item click listener with an empty body, so taps on BizListActivity's rows do nothing themselves.
 */
package cn.evledex.subscribe.plugin.biz.activity;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemClickListener implements android.widget.AdapterView.OnItemClickListener {
  final BizListActivity activity;

  EmptyItemClickListener(BizListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
  }
}
