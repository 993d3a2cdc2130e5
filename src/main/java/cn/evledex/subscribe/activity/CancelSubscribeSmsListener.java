/*
 * Undoes the pending state of a paid subscribe when its confirmation dialog is declined: the
 * dialog is dismissed, the host's progress bar hidden and the tapped button made visible again,
 * with no cache change.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

    class CancelSubscribeSmsListener implements View.OnClickListener
    {
        final SubscribeClickListener2 host;
        final Dialog dialog;
        final View view;

        CancelSubscribeSmsListener(SubscribeClickListener2 nHost,
                Dialog nDialog, final View nView)
        {
            host = nHost;
            dialog = nDialog;
            view = nView;
        }

        @Override
        public void onClick(View v)
        {
            dialog.dismiss();
            host.progressBar.setVisibility(View.INVISIBLE);
            view.setVisibility(View.VISIBLE);
        }
    }
