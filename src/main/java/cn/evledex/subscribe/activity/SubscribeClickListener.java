/*
 * Handles a tap on a row's subscribe badge. Using the item's local sync record, rank, feeType and
 * tariff text, it either subscribes or unsubscribes at once, shows a confirmation or notice
 * dialog, or refuses with a toast. Before branching, it hides the button, shows the spinner and
 * stores both in static maps keyed by row position, where ColumnSubscribeAdapter.hideLoading and
 * showLoading can reach them later. Each dialog gets helper listeners that hold this object as
 * owner and read its item, position, progressBar and adapter fields.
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
import cn.evledex.subscribe.utils.SessionUserPrefs;
import cn.evledex.subscribe.utils.SubscribeUtils;

class SubscribeClickListener implements View.OnClickListener {

	/**
	 * Built by getView for one row; the dialog listeners read the fields set here through their
	 * owner reference.
	 */
	SubscribeClickListener(ColumnSubscribeAdapter columnsubscribeadapter, SubscribeInfo subscribeitemdata, int i,
			ProgressBar progressbar) {
		adapter = columnsubscribeadapter;
		item = subscribeitemdata;
		position = i;
		progressBar = progressbar;
	}

	/**
	 * Runs for an already subscribed item that neither needs SMS confirmation nor has feeType 91.
	 * It passes the one-type list to syncHelper.subscribeColumns with the row index and reports
	 * the event. It then gives the button the background getView uses for items without a sync 0
	 * record and flags a refresh.
	 */
	private void subscribeItem(int i, SubscribeInfo subscribeitemdata, View subscribeButton,
			ArrayList list) {
		ColumnSubscribeActivity.syncHelper.subscribeColumns(adapter.context, list, i, true);
		AnalyticsReporter.reportUnsubscribeSucceed(adapter.context, "subscribe_center",
				subscribeitemdata.name);
		subscribeButton.setBackgroundResource(R.drawable.sub_btn_bg_selector);
		ColumnSubscribeActivity.needRefresh = true;
	}

	/**
	 * A dialog closed by a touch outside it or by back restores the spinner and the button, as
	 * its cancel button does.
	 */
	private void restoreOnCancel(Dialog dialog, final View subscribeButton) {
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				progressBar.setVisibility(View.INVISIBLE);
				subscribeButton.setVisibility(View.VISIBLE);
			}
		});
	}

	SubscribeInfo item;
	int position;
	ProgressBar progressBar;
	final ColumnSubscribeAdapter adapter;

	@Override
	public void onClick(View subscribeButton) {
		// null, or a sync value other than 0, means not subscribed, matching the badge state
		// getView drew.
		ColumnInfo2 column = ColumnSubscribeActivity.syncHelper.getSubscribeById(item.type);
		// Stored before the spinner appears, so later code can switch this row's views back by
		// position.
		ColumnSubscribeActivity.disSubscribeButtons.put(Integer.valueOf(position), progressBar);
		ColumnSubscribeActivity.subscribeButtons.put(Integer.valueOf(position), subscribeButton);
		progressBar.setVisibility(View.VISIBLE);

		subscribeButton.setVisibility(View.INVISIBLE);
		// Each request list carries exactly one column type: this item's.
		ArrayList list = new ArrayList();
		list.add(Integer.valueOf(item.type));

		if ((column == null) || (column.sync != 0)) {
			// Free when rank <= 0 and the tariff text is null, empty or "0". Rank 0 with
			// modifyDate "0" subscribes at once; rank 0 with a tariff such as "2" goes to a
			// dialog.
			if ((item.rank <= 0) && ((item.modifyDate == null) || (item.modifyDate.equals("0")) || (item.modifyDate.equals("")))) {
				String url = ColumnSubscribeActivity.columnList.get(position).url;
				ColumnSubscribeActivity.needRefresh = true;
				Log.d("dana", "set is fresh true");

				// Subscribes directly with no dialog, using the url read from the shared list
				// entry at this row's position.
				ColumnSubscribeActivity.syncHelper.addSubscribes(adapter.context, list, position, url, true);
				AnalyticsReporter.reportSubscribeSucceed(adapter.context, "subscribe_center",
						item.name);
				subscribeButton.setBackgroundResource(R.drawable.subed_btn_bg_selector);

				if ((ColumnSubscribeActivity.columnList.get(position) != null)
						&& (ColumnSubscribeActivity.columnList.get(position).getSummary() != null)
						&& ColumnSubscribeActivity.columnList.get(position).getSummary().equals("1")) {
				}

			} else {
				// For feeType 91, pendingPosition is recorded first. With no network the views are
				// restored and a toast is shown. Users whose getSessionUserCmcc is not 1 get a notice
				// only.
				if (item.feeType == 91) {
					ColumnSubscribeActivity.pendingPosition = position;
					if (SubscribeUtils.isNetworkConnected(adapter.context)) {
						if (SessionUserPrefs.getSessionUserCmcc(adapter.context) == 1) {
							final Dialog dialog2 = new Dialog(adapter.context,
									2131361799);
							final View v2 = LayoutInflater.from(adapter.context)
									.inflate(R.layout.dialog_telecom_layout, null);
							dialog2.setContentView(v2);
							TextView textview2 = (TextView) v2.findViewById(R.id.text_title);
							textview2.setText("确认订阅");
							TextView textview3 = (TextView) v2.findViewById(R.id.text_msg);

							// The name and tariff are wrapped in font tags and rendered through
							// Html.fromHtml, so they appear in color inside the message.
							String fontStart = "<font color='#007cfb'>";
							String fontEnd = "</font>";
							String s = "您已申请订阅" + fontStart + "《" + item.name + "》"
									+ fontEnd + "，资费" + fontStart + item.modifyDate
									+ fontEnd + "。目前仅支持中国移动手机话费支付";
							textview3.setText(Html.fromHtml(s));
							Button button2 = (Button) v2.findViewById(R.id.dailog_btn_ok);
							Button button3 = (Button) v2.findViewById(R.id.dailog_btn_cancel);
							// OK sends the paid request through SubscribeConfirmListener, and
							// cancel goes to DismissDialogHideViewListener; both hold this
							// listener as owner.
							button2.setOnClickListener(new SubscribeConfirmListener(this, dialog2));
							button3.setOnClickListener(new DismissDialogHideViewListener(this, dialog2, subscribeButton));
							restoreOnCancel(dialog2, subscribeButton);
							dialog2.show();
							// Touch-outside cancelling is enabled after show; restoreOnCancel then
							// puts the spinner and button back.
							dialog2.setCanceledOnTouchOutside(true);
						} else {
							final Dialog dialog3 = new Dialog(adapter.context,
									2131361799);
							final View v3 = LayoutInflater.from(adapter.context)
									.inflate(R.layout.dialog_telecom_layout_chinaunion, null);
							dialog3.setContentView(v3);
							TextView textview4 = (TextView) v3.findViewById(R.id.text_msg);
							String s2 = "云邮局目前仅支持中国移动话费支付，给您带来的不便敬请谅解。";
							textview4.setText(s2);
							Button button4 = (Button) v3.findViewById(R.id.dailog_btn_ok);
							button4.setOnClickListener(new DismissDialogShowViewListener(this, dialog3, subscribeButton));
							restoreOnCancel(dialog3, subscribeButton);
							dialog3.show();
							dialog3.setCanceledOnTouchOutside(true);
						}
					} else {
						progressBar.setVisibility(View.INVISIBLE);
						subscribeButton.setVisibility(View.VISIBLE);
						Toast.makeText(adapter.context, 2131296496,
								Toast.LENGTH_SHORT).show();
					}

				} else {
					// Any other paid item, e.g. rank 2 with feeType 5, gets the SMS confirmation
					// dialog, whose OK button passes the one-type list to
					// SubscribeColumnClickListener.
					final Dialog dialog = new Dialog(adapter.context,
							2131361799);
					final View v = LayoutInflater.from(adapter.context)
							.inflate(R.layout.dialog_telecom_layout, null);
					dialog.setContentView(v);
					TextView textview = (TextView) v.findViewById(R.id.text_title);
					textview.setText("通过手机短信确认订阅");
					TextView textview1 = (TextView) v.findViewById(R.id.text_msg);
					String s = "尊敬的客户，你申请订阅《" + item.name + "》，资费"
							+ item.modifyDate + "。点击“确定”接收确认订阅短信，回复Y完成订阅。";
					textview1.setText(s);
					Button button = (Button) v.findViewById(R.id.dailog_btn_ok);
					Button button1 = (Button) v.findViewById(R.id.dailog_btn_cancel);

					button.setOnClickListener(new SubscribeColumnClickListener(this, dialog, list, subscribeButton));
					button1.setOnClickListener(new DismissDialogHideViewListenerB(this, dialog, subscribeButton));
					restoreOnCancel(dialog, subscribeButton);
					dialog.show();
					dialog.setCanceledOnTouchOutside(true);
				}
			}
		} else {
			// Already subscribed: rank above 0 with a feeType other than 91 needs SMS confirmation
			// to unsubscribe, so rank 3 with feeType 5 shows this dialog.
			if ((item.rank > 0) && (item.feeType != 91)) {
				final Dialog dialog1 = new Dialog(adapter.context, 2131361799);
				final View v1 = LayoutInflater.from(adapter.context)
						.inflate(R.layout.dialog_telecom_layout, null);
				dialog1.setContentView(v1);
				TextView textview2 = (TextView) v1.findViewById(R.id.text_title);
				textview2.setText("通过手机短信确认退订!");
				TextView textview3 = (TextView) v1.findViewById(R.id.text_msg);
				String s1 = "尊敬的客户，你申请退订《" + item.name + "》，资费" + item.modifyDate
						+ "。点击“确定”接收确认退订短信，回复TD完成退订。";
				textview3.setText(s1);
				Button button2 = (Button) v1.findViewById(R.id.dailog_btn_ok);
				Button button3 = (Button) v1.findViewById(R.id.dailog_btn_cancel);
				button2.setOnClickListener(new ConfirmSmsListener(this, dialog1, list, subscribeButton));
				button3.setOnClickListener(new CancelDialogListener(this, dialog1, subscribeButton));
				restoreOnCancel(dialog1, subscribeButton);
				dialog1.show();
				dialog1.setCanceledOnTouchOutside(true);
			} else {
				// For a subscribed feeType 91 item, the views are restored and the telecom_tips
				// toast is shown; no request is made.
				if (item.feeType == 91) {
					progressBar.setVisibility(View.INVISIBLE);
					subscribeButton.setVisibility(View.VISIBLE);
					Toast.makeText(adapter.context, R.string.telecom_tips,
							Toast.LENGTH_SHORT).show();

				} else {
					subscribeItem(position, item, subscribeButton, list);
				}
			}
		}

	}

}
