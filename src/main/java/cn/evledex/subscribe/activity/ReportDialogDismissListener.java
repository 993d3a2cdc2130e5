/*
 * Dismiss listener for the report dialog that hides the activity's popup container through
 * hideView, however the dialog was closed.
 */
package cn.evledex.subscribe.activity;

import android.content.DialogInterface;

class ReportDialogDismissListener implements DialogInterface.OnDismissListener {
    final ContentServiceMediaActivity activity;

    ReportDialogDismissListener(ContentServiceMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.activity.hideView(this.activity.popupContainer);
    }
}
