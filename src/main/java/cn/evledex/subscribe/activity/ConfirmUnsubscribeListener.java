/*
 * Carries out a paid unsubscribe after the user accepts the dialog. It removes the item's type
 * from the shared cache helper's subscriptions, reports the unsubscribe, sets the button
 * background and raises the refresh flag.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.utils.AnalyticsReporter;

    class ConfirmUnsubscribeListener implements View.OnClickListener
    {
        final SubscribeClickListener2 host;
        final Dialog dialog;
        final ArrayList items;
        final View view;

        ConfirmUnsubscribeListener(SubscribeClickListener2 nHost,
                Dialog nDialog, ArrayList nItems, final View nView)
        {
            host = nHost;
            dialog = nDialog;
            items = nItems;
            view = nView;
        }

        @Override
        public void onClick(View v)
        {
            // The dialog is closed before the cache work, so it goes away even if that work fails.
            dialog.dismiss();
            LocalNewsActivity.cacheHelper.removeSubscriptions(host.host.context, items, host.position, true);
            AnalyticsReporter.reportUnsubscribeSucceed(host.host.context,
                    "subscribe_center", host.item.name);
            view.setBackgroundResource(R.drawable.show_concerned);
            LocalNewsActivity.isRefresh = true;
        }
    }
