/*
 * Closes the fee-type 91 subscribe dialog and sets LocalNewsActivity.isRefresh; it changes no
 * subscription and does not touch the row's progress bar or button.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

    class DismissOnlyListener implements View.OnClickListener
    {
        final SubscribeClickListener2 host;
        final Dialog dialog;

        DismissOnlyListener(SubscribeClickListener2 nHost, Dialog nDialog)
        {
            host = nHost;
            dialog = nDialog;
        }

        @Override
        public void onClick(View v)
        {
            dialog.dismiss();
            LocalNewsActivity.isRefresh = true;
        }
    }
