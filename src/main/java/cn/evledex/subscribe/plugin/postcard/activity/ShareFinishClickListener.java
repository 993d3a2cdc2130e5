/*
 * Closes SharePostcardActivity when clicked; that activity binds it to the left image of its top
 * bar.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;

class ShareFinishClickListener implements View.OnClickListener {
    final SharePostcardActivity activity;

    ShareFinishClickListener(SharePostcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
