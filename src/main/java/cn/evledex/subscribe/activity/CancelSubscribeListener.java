/*
 * Backs out of the network-checked subscribe dialog: it dismisses the dialog, hides the host's
 * progress bar and makes the tapped button visible again, so the row looks as it did before the
 * tap.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

    class CancelSubscribeListener implements View.OnClickListener
    {
        final SubscribeClickListener2 host;
        final Dialog dialog;
        final View view;

        CancelSubscribeListener(SubscribeClickListener2 nHost, Dialog nDialog,
                final View nView)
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
