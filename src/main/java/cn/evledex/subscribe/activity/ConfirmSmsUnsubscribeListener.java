/*
 * Confirms a fee-type 91 unsubscribe: after closing the dialog it hands the host's row position
 * and item, the tapped button and the one-element type list to the host's subscribeItem, which
 * removes the subscription.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

    class ConfirmSmsUnsubscribeListener implements View.OnClickListener
    {
        final Dialog dialog;
        final View view;
        final SubscribeClickListener2 host;
        final ArrayList items;

        ConfirmSmsUnsubscribeListener(SubscribeClickListener2 nHost,
                Dialog nDialog, final View nView, ArrayList nItems)
        {
            host = nHost;
            dialog = nDialog;
            view = nView;
            items = nItems;
        }

        @Override
        public void onClick(View v)
        {
            dialog.dismiss();
            host.subscribeItem(host.position, host.item, view, items);
        }
    }
