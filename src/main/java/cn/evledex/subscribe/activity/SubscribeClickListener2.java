/*
 * Handles a tap on a row's subscribe button and chooses between subscribing and unsubscribing. A
 * column cached for item.type with sync 0 counts as subscribed, so the tap unsubscribes; no column
 * or any other sync value subscribes. Paid and fee-type 91 cases open a confirmation dialog whose
 * buttons get one of the small listener classes, which read back this object's progressBar,
 * position, item and host; free cases act at once. All paths share LocalNewsActivity's static
 * cacheHelper, newsList and isRefresh.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.model.ColumnInfo2;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.utils.SubscribeUtils;

    class SubscribeClickListener2 implements View.OnClickListener
    {
        /**
         * host supplies the Context for dialogs, the cache helper and analytics; position indexes
         * LocalNewsActivity.newsList and keys the static view maps.
         */
        final NewsListAdapter host;
        final SubscribeInfo item;
        final int position;
        /**
         * Shown in place of the button while a choice is pending; the cancel listeners hide it
         * again.
         */
        final ProgressBar progressBar;

        SubscribeClickListener2(NewsListAdapter nAdapter,
                SubscribeInfo nItem, int nPosition, ProgressBar nProgressBar)
        {
            host = nAdapter;
            item = nItem;
            position = nPosition;
            progressBar = nProgressBar;
        }

        /**
         * Removes item.type from the cached subscriptions, reports the unsubscribe, sets the
         * button's background and flags the list for refresh. Called directly for free
         * unsubscribes and by ConfirmSmsUnsubscribeListener; the parameters shadow the fields of
         * the same names.
         */
        final void subscribeItem(final int position, final SubscribeInfo item, final View view, ArrayList<Integer> items)
        {
            LocalNewsActivity.cacheHelper.removeSubscriptions(host.context, items, position, true);
            AnalyticsReporter.reportUnsubscribeSucceed(host.context,
                    "subscribe_center", item.name);
            view.setBackgroundResource(R.drawable.show_concerned_1);
            LocalNewsActivity.isRefresh = true;
        }

        /**
         * Makes cancelling the dialog, by back key or by touching outside once
         * setCanceledOnTouchOutside(true) is set, behave like tapping NO, so the progress bar is
         * hidden and the button shown again instead of the row staying in its pending state.
         */
        private void restoreOnCancel(Dialog dialog, final Button no)
        {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface d)
                {
                    no.performClick();
                }
            });
        }

        @Override
        public void onClick(View v)
        {
            //check item is subscribe or not;
            final ColumnInfo2 subscribeColumn = LocalNewsActivity.cacheHelper.getColumn(item.type);
            // Each position keeps only its latest progress bar and button in these static maps; a
            // second tap on the same row replaces the entries.
            LocalNewsActivity.subscribingViews.put(position, progressBar);
            LocalNewsActivity.subscribedViews.put(position, v);
            // The button is hidden and the spinner shown before any branch runs; the cancel
            // listeners and the no-network path undo this.
            progressBar.setVisibility(View.VISIBLE);
            v.setVisibility(View.INVISIBLE);

            // A one-element list holding item.type, the form the cache helper takes and the
            // confirm listeners forward.
            final ArrayList<Integer> items = new ArrayList<Integer>();
            items.add(item.type);

            // Unsubscribe cases: rank > 0 with feeType other than 91 opens the first dialog,
            // feeType 91 at any rank the second, and anything else, e.g. rank 0 with feeType 5, is
            // removed at once. Subscribe cases: rank > 0 with feeType 91 needs a network and opens
            // a dialog whose OK only dismisses, rank > 0 with another feeType opens the SMS
            // dialog, and rank 0 or below is added at once.
            if (subscribeColumn != null && subscribeColumn.sync == 0)
            {
                //进行退订操作
                if (item.rank > 0 && item.feeType != 91)
                {
                    // The message puts item.name and item.modifyDate into fixed text; OK removes
                    // via ConfirmUnsubscribeListener, NO restores the row via
                    // CancelUnsubscribeListener.
                    Dialog dialog = new Dialog(host.context,R.style.dialogstyle);
                    LayoutInflater inflater = LayoutInflater.from(host.context);
                    View view = inflater.inflate(R.layout.mobile_dialog, null);
                    dialog.setContentView(view);
                    TextView shortMsgTitle = (TextView) view
                            .findViewById(R.id.short_msg_title);
                    TextView shortMsgContent = (TextView) view
                            .findViewById(R.id.short_msg_content);
                    shortMsgTitle.setText("通过手机短信确认退订!");
                    shortMsgContent
                            .setText("尊敬的客户，你申请退订《" + item.name + "》，资费"
                                    + item.modifyDate + "。点击“确定”接收确认退订短信，回复TD完成退订。");
                    Button OK = (Button) view
                            .findViewById(R.id.short_msg_OK);
                    Button NO = (Button) view
                            .findViewById(R.id.short_msg_NO);
                    OK.setOnClickListener(new ConfirmUnsubscribeListener(this, dialog, items, v));
                    NO.setOnClickListener(new CancelUnsubscribeListener(this, dialog, v));
                    restoreOnCancel(dialog, NO);
                    dialog.show();
                    // Outside touches cancel the dialog, and restoreOnCancel above turns that into
                    // a NO click.
                    dialog.setCanceledOnTouchOutside(true);
                }
                else if (item.feeType == 91)
                {
                    Dialog dialog = new Dialog(host.context,R.style.dialogstyle);
                    LayoutInflater inflater = LayoutInflater.from(host.context);
                    View view = inflater.inflate(R.layout.mobile_dialog, null);
                    dialog.setContentView(view);
                    TextView shortMsgTitle = (TextView) view
                            .findViewById(R.id.short_msg_title);
                    TextView shortMsgContent = (TextView) view
                            .findViewById(R.id.short_msg_content);
                    shortMsgTitle.setText("通过手机短信确认退订!");
                    // Html.fromHtml renders the font tag so the item name appears in colour.
                    shortMsgContent.setText(Html.fromHtml("您要退订<font color='#007cfb'>《"
                            + item.name + "》</font>杂志？该杂志为收费杂志，退订后您需要重新购买才可以阅读该杂志。"));
                    Button OK = (Button) view
                            .findViewById(R.id.short_msg_OK);
                    Button NO = (Button) view
                            .findViewById(R.id.short_msg_NO);
                    // OK reaches subscribeItem through ConfirmSmsUnsubscribeListener; NO restores
                    // the row.
                    OK.setOnClickListener(new ConfirmSmsUnsubscribeListener(this, dialog, v, items));
                    NO.setOnClickListener(new CancelSmsUnsubscribeListener(this, dialog, v));
                    restoreOnCancel(dialog, NO);
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(true);
                }
                else
                {
                    //该栏目为免费栏目 直接取消订阅即可
                    subscribeItem(position, item, v, items);
                }
            }
            else
            {
                //进行订阅操作
                if (item.rank > 0)
                {
                    //判断收费方式进行手机短信确认
                    if (item.feeType == 91)
                    {
                        //先判断网络，没网络则提示
                        if (SubscribeUtils.isNetworkConnected(host.context))
                        {
                            // Only reached with a network connection; without one the else branch
                            // below shows a toast and restores the row.
                            Dialog dialog = new Dialog(host.context,R.style.dialogstyle);
                            LayoutInflater inflater = LayoutInflater.from(host.context);
                            View view = inflater.inflate(R.layout.mobile_dialog, null);
                            dialog.setContentView(view);
                            TextView shortMsgTitle = (TextView) view
                                    .findViewById(R.id.short_msg_title);
                            TextView shortMsgContent = (TextView) view
                                    .findViewById(R.id.short_msg_content);
                            shortMsgTitle.setText("确认订阅");
                            shortMsgContent
                                    .setText(Html.fromHtml("您已申请订阅<font color='#007cfb'>《"
                                            + item.name
                                            + "》</font>，资费<font color='#007cfb'>"
                                            + item.modifyDate
                                            + "</font>。目前仅支持中国移动手机话费支付"));
                            Button OK = (Button) view
                                    .findViewById(R.id.short_msg_OK);
                            Button NO = (Button) view
                                    .findViewById(R.id.short_msg_NO);
                            // OK here changes no subscription, since DismissOnlyListener only
                            // closes the dialog and sets the refresh flag, while NO restores the
                            // row.
                            OK.setOnClickListener(new DismissOnlyListener(this, dialog));
                            NO.setOnClickListener(new CancelSubscribeListener(this, dialog, v));
                            restoreOnCancel(dialog, NO);
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(true);
                        }
                        else
                        {
                            // With no network, the toast is shown and the button is restored.
                            Toast.makeText(host.context,
                                    R.string.news_network_not_available,
                                    Toast.LENGTH_SHORT).show();
                            // Undo the pending state set at the start of onClick, because no
                            // dialog will do it on this path.
                            progressBar.setVisibility(View.INVISIBLE);
                            v.setVisibility(View.VISIBLE);
                        }

                    }
                    else
                    {
                        // 在此进行收费
                        Dialog dialog = new Dialog(host.context,R.style.dialogstyle);
                        LayoutInflater inflater = LayoutInflater.from(host.context);
                        View view = inflater.inflate(R.layout.mobile_dialog, null);
                        dialog.setContentView(view);
                        TextView shortMsgTitle = (TextView) view
                                .findViewById(R.id.short_msg_title);
                        TextView shortMsgContent = (TextView) view
                                .findViewById(R.id.short_msg_content);
                        shortMsgTitle.setText("通过手机短信确认订阅");
                        shortMsgContent
                                .setText("尊敬的客户，你申请订阅《" + item.name + "》，资费"
                                        + item.modifyDate + "。点击“确定”接收确认订阅短信，回复Y完成订阅。");
                        Button OK = (Button) view
                                .findViewById(R.id.short_msg_OK);
                        Button NO = (Button) view
                                .findViewById(R.id.short_msg_NO);
                        // OK stores the subscription through ConfirmSmsSubscribeListener, which
                        // reads the URL from newsList at this position; NO restores the row.
                        OK.setOnClickListener(new ConfirmSmsSubscribeListener(this, dialog, items, v));
                        NO.setOnClickListener(new CancelSubscribeSmsListener(this, dialog, v));
                        restoreOnCancel(dialog, NO);
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(true);
                    }
                }
                else
                {
                    //该栏目为免费栏目 直接订阅即可
                    String url = LocalNewsActivity.newsList.get(position).url;
                    // The free path needs position to be a valid index into
                    // LocalNewsActivity.newsList for the url read just above; the refresh flag is
                    // set before the cache write, so it stays set even if that write throws.
                    LocalNewsActivity.isRefresh = true;
                    Log.d("SubscribeDebug", "set is fresh true");
                    LocalNewsActivity.cacheHelper.addSubscriptions(host.context, items, position, url, true);
                    AnalyticsReporter.reportSubscribeSucceed(host.context,
                            "subscribe_center", item.name);
                    v.setBackgroundResource(R.drawable.show_concerned);
                    if (LocalNewsActivity.newsList.get(position) != null && LocalNewsActivity.newsList.get(position).getLocalType() != null && LocalNewsActivity.newsList
                            .get(position).getLocalType().equals("1"))
                    {
                    }
                }
            }
        }
    }
