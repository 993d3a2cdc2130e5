/*
 * Closes the list screen when the top bar's left image is tapped.
 */
package cn.evledex.subscribe.plugin.biz.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
  final BizListActivity activity;

  BackClickListener(BizListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    this.activity.finish();
  }
}
