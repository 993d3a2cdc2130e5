/*
 * Bound to the top bar's right text in SharePostcardActivity; a click calls
 * ActivityNavigator.openPostcard with the share activity.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;

import cn.evledex.subscribe.utils.ActivityNavigator;

class ShareSendClickListener implements View.OnClickListener {
    final SharePostcardActivity activity;

    ShareSendClickListener(SharePostcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openPostcard(activity);
    }
}
