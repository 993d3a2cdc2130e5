/*
 * Declines a paid unsubscribe: it closes the confirmation dialog and reverses what the host's
 * onClick did on entry, hiding the progress bar and showing the tapped button again, while
 * subscriptions stay untouched.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

    class CancelUnsubscribeListener implements View.OnClickListener
    {
        final SubscribeClickListener2 host;
        final Dialog dialog;
        final View view;

        CancelUnsubscribeListener(SubscribeClickListener2 nHost, Dialog nDialog,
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
