/*
 * Forwards the share target picked in the share selector to the media activity's shareTo, with no
 * logic of its own.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.view.OnShareTargetSelectedListener;
import mail139.mpost.wxapi.ShareTarget;

class ShareTargetListener implements OnShareTargetSelectedListener {

    final ContentServiceMediaActivity activity;

    ShareTargetListener(ContentServiceMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTargetSelected(ShareTarget target) {
        this.activity.shareTo(target);
    }

}
