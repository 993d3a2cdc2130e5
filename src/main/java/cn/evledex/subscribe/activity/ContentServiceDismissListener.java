/*
 * Dialog dismiss listener that hides the detail activity's mask whenever the dialog closes,
 * however it was dismissed.
 */
package cn.evledex.subscribe.activity;

import android.content.DialogInterface;

class ContentServiceDismissListener implements DialogInterface.OnDismissListener {

    final ContentServiceDetailActivity activity;

    ContentServiceDismissListener(ContentServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.hideMask();
    }
}
