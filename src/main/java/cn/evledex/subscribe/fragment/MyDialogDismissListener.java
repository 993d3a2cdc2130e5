/*
 * Click handler for a dialog button that only dismisses the dialog it was built with; MyFragment
 * is held but not called.
 */
package cn.evledex.subscribe.fragment;

import android.app.Dialog;
import android.view.View;

class MyDialogDismissListener implements View.OnClickListener {
    final MyFragment fragment;
    final Dialog dialog;

    MyDialogDismissListener(MyFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
