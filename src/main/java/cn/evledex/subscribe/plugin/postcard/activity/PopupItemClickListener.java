/*
 * Handles a tap in the share popup grid. It captures the canvas to an image file named from
 * pageIndex, sets MyPostcardActivity.needRefresh, closes the popup, then either saves the image or
 * shares it. The last adapter entry means save, and every earlier entry must be a ShareTarget.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.plugin.postcard.util.ImageUtils;
import cn.evledex.subscribe.utils.ShareUtils;
import mail139.mpost.wxapi.ShareTarget;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final ShowPopupClickListener owner;

    PopupItemClickListener(ShowPopupClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos,
                            long id) {
        // The capture comes before dismissal because dismissal runs PopupDismissListener, which
        // shows the add button again, so capturing first keeps that button out of the image.
        owner.activity.shareImagePath = ImageUtils.captureView(owner.activity.canvasLayout, owner.activity, ""
                + owner.activity.pageIndex);
        MyPostcardActivity.needRefresh = true;
        if (owner.activity.popupWindow != null) {
            owner.activity.popupWindow.dismiss();
        }
        // With five adapter entries, position 4 saves to the DCIM folder and positions 0 to 3
        // share through their channel.
        if (pos == parent.getAdapter().getCount() - 1) {
            owner.activity.saveImage(owner.activity.shareImagePath, "/sdcard/dcim/postcard/");
        } else {
            ShareTarget item = (ShareTarget) parent.getAdapter().getItem(pos);
            ShareUtils.shareByChannel(owner.activity, item, owner.activity.createShareMessage(), 7);
        }
    }
}
