/*
 * Close-button handler for the share popup, reaching the popup stored on the modify activity
 * through the share listener that built it.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;

class DismissPopupClickListener2 implements View.OnClickListener
{
    final SharePopupClickListener parent;

    DismissPopupClickListener2(SharePopupClickListener sharePopupclicklistener)
    {
        parent = sharePopupclicklistener;
    }

    public void onClick(View view)
    {
        if(parent.activity.popupWindow != null)
            parent.activity.popupWindow.dismiss();
    }
}
