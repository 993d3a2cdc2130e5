/*
 * Handles the subscribe button on SubscribeDetailActivity, choosing an outcome from
 * activity.subscribed and the shown columnItem's rank, feeType and modifyDate. Simple cases act at
 * once through magazineDao. The rest build a confirmation Dialog whose buttons get small listener
 * classes that hold this object as parent and reach back through parent.activity for the DAO,
 * pendingCount and column data.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import cn.evledex.subscribe.utils.SubscribeUtils;

class SubscribeClickListener3 implements android.view.View.OnClickListener {
	final SubscribeDetailActivity activity;
	SubscribeClickListener3(SubscribeDetailActivity subscribedetailactivity) {
		activity = subscribedetailactivity;
	}

	/**
	 * Reached only for a column whose subscribed flag is 1, either straight from onClick or from
	 * SubscribeRetryListener. It calls magazineDao.subscribeColumns with pendingCount and true,
	 * then reports reportUnsubscribeSucceed under "subscribe_center" without waiting for a result.
	 */
	final void subscribeDirect(ArrayList<Integer> subscribeList) {
		activity.magazineDao.subscribeColumns(activity, subscribeList,
				activity.pendingCount, true);
		AnalyticsReporter.reportUnsubscribeSucceed(activity,
				"subscribe_center", activity.columnItem.name);
	}

	@Override
	public void onClick(View v) {
		// Holds one element, the column type; this same list object goes to the DAO or to the
		// confirm listener.
		ArrayList<Integer> subscribeList = new ArrayList<>();
		subscribeList.add(Integer.valueOf(activity.columnItem.type));
		// 0 means not subscribed (the else branch), 1 means subscribed, and any other value makes
		// the click do nothing.
		if (activity.subscribed != 0) {
			if (activity.subscribed == 1) {
				// Rank 0 or below with feeType not 91 goes straight to subscribeDirect, feeType 91
				// does nothing, and rank above 0 shows a dialog first. Example: rank 2 with
				// feeType 5 reaches the dialog; rank 0 with feeType 5 skips it.
				if (activity.columnItem.rank <= 0
						|| activity.columnItem.feeType == 91) {
					if (activity.columnItem.feeType != 91)
						subscribeDirect(subscribeList);
				} else {
					Dialog subscrible = new Dialog(
							activity, 2131361799);
					View subscriblevew = LayoutInflater
							.from(activity).inflate(
									2130903138, null);
					subscrible.setContentView(subscriblevew);
					TextView magazineFreqs = (TextView) subscriblevew
							.findViewById(2131231112);
					magazineFreqs.setText("\u901A\u8FC7\u624B\u673A\u77ED\u4FE1\u786E\u8BA4\u9000\u8BA2!");
					TextView has = (TextView) subscriblevew
							.findViewById(2131231113);
					StringBuilder builder = new StringBuilder();
					builder.append("\u5C0A\u656C\u7684\u5BA2\u6237\uFF0C\u4F60\u7533\u8BF7\u9000\u8BA2\u300A")
							.append(activity.columnItem.name)
							.append("\u300B\uff0c\u8D44\u8D39")
							.append(activity.columnItem.modifyDate)
							.append("\u3002\u70B9\u51FB\u201C\u786E\u5B9A\u201D\u63A5\u6536\u786E\u8BA4\u9000\u8BA2\u77ED\u4FE1\uFF0C\u56DE\u590DTD\u5B8C\u6210\u9000\u8BA2\u3002");
					has.setText(builder.toString());
					Button confirm = (Button) subscriblevew
							.findViewById(2131231115);
					Button cancel = (Button) subscriblevew
							.findViewById(2131231114);
					// Confirm runs subscribeDirect with this list; cancel only dismisses.
					confirm.setOnClickListener(new SubscribeRetryListener(
							this, subscrible, subscribeList));
					cancel
							.setOnClickListener(new RetryCancelListener(
									this, subscrible));
					subscrible.show();
					subscrible.setCanceledOnTouchOutside(true);
				}
			}
		} else if (activity.columnItem.rank <= 0
				&& (activity.columnItem.modifyDate == null
						|| activity.columnItem.modifyDate.equals("0") || activity.columnItem.modifyDate
						.equals(""))) {
			// Not subscribed, rank 0 or below, and modifyDate null, "0" or empty: subscribe at
			// once with the column url and report success, with no dialog. Example: rank 0 with
			// modifyDate "0" lands here, while rank 0 with modifyDate "5" goes to the dialogs
			// below.
			String url = activity.columnItem.url;
			activity.magazineDao.addSubscribes(activity,
					subscribeList, activity.pendingCount, url,
					true);
			AnalyticsReporter.reportSubscribeSucceed(activity,
					"subscribe_center", activity.columnItem.name);
		} else {
			Dialog subscrible;
			View subscriblevew;
			Button confirm;
			Button cancel;
			// feeType 91 ends in a server request through SubscribeConfirmListener2; other fee
			// types confirm a local addSubscribes call.
			if (activity.columnItem.feeType == 91) {
				// When offline, no dialog is built and only a short toast appears.
				if (SubscribeUtils.isNetworkConnected(activity)) {
					// Only a getSessionUserCmcc result of 1 gets the confirmable dialog; any other
					// value gets a one-button notice on a different layout.
					if (SessionUserPrefs
							.getSessionUserCmcc(activity) == 1) {
						subscrible = new Dialog(
								activity, 2131361799);
						subscriblevew = LayoutInflater
								.from(activity).inflate(
										2130903138,
										null);
						subscrible.setContentView(subscriblevew);

						TextView name = (TextView) subscriblevew
								.findViewById(2131231112);
						name.setText("\u786E\u8ba4\u8ba2\u9605");
						TextView has = (TextView) subscriblevew
								.findViewById(2131231113);
						StringBuilder builder = new StringBuilder();
						builder.append("\u60a8\u5df2\u7533\u8bf7\u8ba2\u9605<font color='#007cfb'>\u300a")
								.append(activity.columnItem.name)
								.append("\u300b</font>\uff0c\u8d44\u8d39<font color='#007cfb'>")
								.append(activity.columnItem.modifyDate)
								.append("</font>\u3002\u76ee\u524d\u4ec5\u652f\u6301\u4e2d\u56fd\u79fb\u52a8\u624b\u673a\u8bdd\u8d39\u652f\u4ed8");
						// The body carries font color tags, so it is rendered through
						// Html.fromHtml.
						has.setText(Html.fromHtml(builder
								.toString()));
						confirm = (Button) subscriblevew
								.findViewById(2131231115);
						cancel = (Button) subscriblevew
								.findViewById(2131231114);
						confirm
								.setOnClickListener(new SubscribeConfirmListener2(
										this, subscrible));
						cancel
								.setOnClickListener(new SubscribeCancelListener(
										this, subscrible));
						subscrible.show();
						subscrible.setCanceledOnTouchOutside(true);
					} else {
						subscrible = new Dialog(
								activity, 2131361799);
						subscriblevew = LayoutInflater
								.from(activity).inflate(
										2130903139,
										null);
						subscrible.setContentView(subscriblevew);
						TextView has = (TextView) subscriblevew
								.findViewById(2131231113);
						has
								.setText("\u4e91\u90ae\u5c40\u76ee\u524d\u4ec5\u652f\u6301\u4e2d\u56fd\u79fb\u52a8\u8bdd\u8d39\u652f\u4ed8\uff0c\u7ed9\u60a8\u5e26\u6765\u7684\u4e0d\u4fbf\u656c\u8bf7\u8c05\u89e3\u3002");
						confirm = (Button) subscriblevew
								.findViewById(2131231115);
						// Only the confirm button is wired, and it just dismisses the notice.
						confirm
								.setOnClickListener(new ServiceUnsupportedCancelListener(
										this, subscrible));
						subscrible.show();
						subscrible.setCanceledOnTouchOutside(true);
					}
				} else {
					Toast.makeText(activity,
							2131296496, Toast.LENGTH_SHORT).show();
				}
			} else {
				// Confirm goes to SubscribeConfirmSendListener, which calls addSubscribes like the
				// no-dialog branch above; cancel only dismisses.
				subscrible = new Dialog(
						activity, 2131361799);
				subscriblevew = LayoutInflater.from(
						activity).inflate(2130903138, null);
				subscrible.setContentView(subscriblevew);
				TextView name = (TextView) subscriblevew
						.findViewById(2131231112);
				name.setText("\u901A\u8FC7\u624B\u673A\u77ED\u4FE1\u786E\u8BA4\u8BA2\u9605");
				TextView has = (TextView) subscriblevew
						.findViewById(2131231113);
				StringBuilder builder = new StringBuilder();
				builder.append(
						"\u5C0A\u656C\u7684\u5BA2\u6237\uFF0C\u4F60\u7533\u8BF7\u8BA2\u9605\u300A")
						.append(activity.columnItem.name)
						.append("\u300B\uFF0C\u8D44\u8D39")
						.append(activity.columnItem.modifyDate)
						.append("\u3002\u70B9\u51FB\u201C\u786E\u5B9A\u201D\u63A5\u6536\u786E\u8BA4\u8BA2\u9605\u77ED\u4FE1\uFF0C\u56DE\u590DY\u5B8C\u6210\u8BA2\u9605\u3002");
				has.setText(builder.toString());
				confirm = (Button) subscriblevew
						.findViewById(2131231115);
				cancel = (Button) subscriblevew
						.findViewById(2131231114);
				confirm
						.setOnClickListener(new SubscribeConfirmSendListener(
								this, subscrible, subscribeList));
				cancel.setOnClickListener(new SubscribeDialogCancelListener(
						this, subscrible));
				subscrible.show();
				subscrible.setCanceledOnTouchOutside(true);
			}
		}

	}
}
