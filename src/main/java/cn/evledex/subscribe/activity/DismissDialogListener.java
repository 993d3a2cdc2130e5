/*
 * Dialog button handler that only dismisses the dialog it belongs to; the stored
 * ImageScreenActivity is never read.
 */
package cn.evledex.subscribe.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ImageScreenActivity activity;

    DismissDialogListener(ImageScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
