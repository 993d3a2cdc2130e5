/*
 * Drives the attachment-download progress dialog and error toast on behalf of
 * TKReadMailMessageFragment, which passes this handler to its attachment list. Message code 1
 * shows the dialog, 2 hides it, 3 hides it and toasts the String carried in msg.obj; any other
 * code is ignored.
 */
package cn.evledex.subscribe.plugin.mail.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.evledex.subscribe.view.LoadingProgressDialog;

class ProgressHandler extends Handler {
    final TKReadMailMessageFragment fragment;

    ProgressHandler(TKReadMailMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // The first code 1 creates the dialog and keeps it on the fragment. Later code 1
            // messages show that same dialog again if it is hidden, because codes 2 and 3 dismiss
            // it without clearing the field.
            if (fragment.progressDialog == null) {
                fragment.progressDialog = LoadingProgressDialog
                        .showLoading(fragment.getActivity(), "正在下载附件，请稍候...", "");
            } else {
                if (fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {

                    fragment.progressDialog.show();
                }

            }

            break;
        case 2:
            if (fragment.progressDialog != null) {

                fragment.progressDialog.dismiss();
            }
            break;
        case 3:
            if (fragment.progressDialog != null) {

                fragment.progressDialog.dismiss();
            }
            // msg.obj is cast to String, so a code 3 sender must put the error text there.
            Toast.makeText(fragment.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
            break;

        default:
            break;
        }
    }
}
