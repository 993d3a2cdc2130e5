/*
 * Click handler for the confirm button of a logout dialog: it dismisses the dialog first, then
 * asks LeftFragment to clear its history.
 */
package cn.evledex.subscribe.fragment;

import android.app.Dialog;
import android.view.View;

class LeftLogoutDialogOkListener implements View.OnClickListener {
    final LeftFragment fragment;
    final Dialog dialog;

    LeftLogoutDialogOkListener(LeftFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.clearHistory();
    }
}
