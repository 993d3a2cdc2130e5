/*
 * Sends a popup row tap back into BizItemClickHandler, with a null view and the chat adapter's
 * last time.
 */
package cn.evledex.subscribe.plugin.biz.action;

import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.plugin.biz.cache.model.BizItemInfo;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
  final BizItemClickHandler owner;

  PopupItemClickListener(BizItemClickHandler handler) {
    this.owner = handler;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    BizItemInfo item = (BizItemInfo)parent.getAdapter().getItem(position);
    // The popup is closed and cleared first, because a menu item opens a new popup that replaces
    // the field.
    this.owner.popupWindow.dismiss();
    this.owner.popupWindow = null;
    this.owner.handleItemClick(null, item, this.owner.adapter.getLastTime());
  }
}
