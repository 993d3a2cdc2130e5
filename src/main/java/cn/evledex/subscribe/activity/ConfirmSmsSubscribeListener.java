/*
 * Finishes a paid subscribe once the user accepts its confirmation dialog. It reads the row's URL
 * from the shared news list, stores the subscription through the shared cache helper, reports
 * success, changes the button background and flags the list for refresh.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.utils.AnalyticsReporter;

    class ConfirmSmsSubscribeListener implements View.OnClickListener
    {
        final SubscribeClickListener2 host;
        final Dialog dialog;
        final ArrayList items;
        final View view;

        ConfirmSmsSubscribeListener(SubscribeClickListener2 nHost,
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
            dialog.dismiss();
            // host.position must be a valid index into LocalNewsActivity.newsList, and that entry
            // must not be null, or this line throws before anything is saved.
            String url = LocalNewsActivity.newsList.get(host.position).url;
            LocalNewsActivity.cacheHelper.addSubscriptions(host.host.context, items, host.position, url, true);
            AnalyticsReporter.reportSubscribeSucceed(host.host.context,
                    "subscribe_center", host.item.name);
            view.setBackgroundResource(R.drawable.show_concerned_1);
            if (LocalNewsActivity.newsList.get(host.position) != null && LocalNewsActivity.newsList.get(host.position).getLocalType() != null && LocalNewsActivity.newsList
                    .get(host.position).getLocalType().equals("1"))
            {
            }
            LocalNewsActivity.isRefresh = true;
        }
    }
