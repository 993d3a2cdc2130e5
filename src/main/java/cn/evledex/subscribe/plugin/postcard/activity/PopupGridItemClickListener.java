/*
 * Handles taps in the share popup's channel grid: the popup closes, the list is flagged for
 * refresh, and the tapped cell either copies the postcard or shares it through the chosen channel.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import cn.evledex.subscribe.utils.ShareUtils;
import mail139.mpost.wxapi.ShareTarget;

class PopupGridItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final SharePopupClickListener parent;

    PopupGridItemClickListener(SharePopupClickListener sharepopupclicklistener)
    {
        parent = sharepopupclicklistener;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Raised before either branch runs, so the list reloads whichever cell was tapped.
        MyPostcardActivity.needRefresh = true;
        if(parent.activity.popupWindow != null)
            parent.activity.popupWindow.dismiss();
        // The adapter fixes the layout: with 5 cells, position 4 copies the file and positions 0
        // to 3 are cast to ShareTarget.
        Adapter adapter = adapterview.getAdapter();
        // The last grid item saves the postcard locally instead of sharing it
        if(i == adapter.getCount() - 1)
            parent.activity.copyImage(parent.activity.filePath, "/sdcard/dcim/postcard/");
        else
            ShareUtils.shareByChannel(parent.activity, (ShareTarget)adapter.getItem(i), parent.activity.buildShareInfo(), 7);
    }
}
