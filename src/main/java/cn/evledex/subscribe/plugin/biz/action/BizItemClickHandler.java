/*
 * Handles a tap on one of a column's menu tabs by switching on the item's event type. Type 0 shows
 * a loading dialog and runs a content sync on a new thread. Type 1 opens the item's web address in
 * BizWebViewActivity with session parameters appended. Type 2 looks up sub-menus in MenuCache and
 * shows them in a drop-down popup. Popup row clicks go through PopupItemClickListener back into
 * handleItemClick, so sub-menus can nest, and each fetch starts from the ChatMessageAdapter's last
 * time.
 */
package cn.evledex.subscribe.plugin.biz.action;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.plugin.biz.activity.BizWebViewActivity;
import cn.evledex.subscribe.plugin.biz.cache.MenuCache;
import cn.evledex.subscribe.plugin.biz.cache.model.BizItemInfo;
import cn.evledex.subscribe.plugin.biz.sync.ContentSyncTask;
import cn.evledex.subscribe.plugin.biz.ui.ChatMessageAdapter;
import cn.evledex.subscribe.plugin.biz.ui.TextItemAdapter;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import cn.evledex.subscribe.utils.SubscribeUtils;
import cn.evledex.subscribe.view.LoadingProgressDialog;

import java.util.List;

public class BizItemClickHandler implements View.OnClickListener {

	private RelativeLayout layout;
	private ListView listView;
	public Context context;
	private String columnName;
	/**
	 * Set by showPopup and reset to null by PopupItemClickListener when a popup row is chosen.
	 */
	PopupWindow popupWindow;
	public List<BizItemInfo> items;
	/**
	 * onClick reads items.get(position), so position must be a valid index into the tab list.
	 */
	public int position;
	ChatMessageAdapter adapter;
	/**
	 * The popup drops down from this view; the horizontal offset is measured against it, not
	 * against the tapped view.
	 */
	private LinearLayout anchor;

	public BizItemClickHandler(Context context, int position,
			LinearLayout anchor, List<BizItemInfo> items, String columnName,
			ChatMessageAdapter adapter) {
		this.context = context;
		this.position = position;
		this.items = items;
		this.columnName = columnName;
		this.adapter = adapter;
		this.anchor = anchor;
	}

	/**
	 * DialogResponseCallback calls this to decide whether to vibrate once a fetch finishes.
	 */
	final boolean isNetworkAvailable() {
		return SubscribeUtils.isNetworkConnected(context);
	}

	/**
	 * Inflates the list, sizes the popup to its rows and shows it under anchor, using height as
	 * the vertical offset.
	 */
	public void showPopup(int width, int height, View v,
			final List<BizItemInfo> items) {
		layout = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.sub_show_list, null);

		listView = (ListView) layout.findViewById(R.id.custom_list);

		TextItemAdapter adapter = new TextItemAdapter(context, items);
		listView.setAdapter(adapter);
		// The running value becomes a row's width plus 20 only when that row is wider than the
		// value so far; with rows of 100 and 110 the result is 120, because 110 is not above 120.
		int viewWidthSize = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, listView);
			// An unspecified measure spec gives each row its natural width, whatever the list's
			// own size.
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			if (view.getMeasuredWidth() > viewWidthSize) {
				viewWidthSize = view.getMeasuredWidth() + 20;
			}
		}
		popupWindow = new PopupWindow(layout, viewWidthSize,
				LayoutParams.WRAP_CONTENT);
		// The popup needs a background so that touches outside it dismiss it; together with
		// focusable, it closes on an outside tap.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// This centres the popup under v; with left 100, width 200 and popup 120, the x offset is
		// 100 + 40 = 140. A null v gives 0.
		popupWindow.showAsDropDown(anchor, v != null ? (v.getLeft() + (v.getWidth() - viewWidthSize) / 2) : 0, height);

		listView.setOnItemClickListener(new PopupItemClickListener(this));
	}

	/**
	 * lastTime is used only by type 0; event types other than 0, 1 and 2 do nothing.
	 */
	public void handleItemClick(View view, final BizItemInfo clickItem,
			double lastTime) {
		switch (clickItem.eventType) {
		// 抓取服务模式
		case 0:
			// The dialog stays up until DialogResponseCallback posts DismissDialogTask.
			final ProgressDialog dialog = LoadingProgressDialog.showLoading(
					context, "获取中...", "");
			dialog.show();
			ContentSyncTask task = new ContentSyncTask(context,
					new DialogResponseCallback(this, dialog), clickItem.columnId,
					clickItem.resourceId, lastTime);
			final RequestTask request = new RequestTask(task);
			// The request runs on its own thread so the UI thread is not held while it works.
			new Thread(new FetchTask(this, request)).start();
			break;
		// web模式
		case 1:
			String url = clickItem.wapUrl;
			// For a url "page", this gives "page?&uin=U&sid=S". An empty or null url is passed on
			// unchanged.
			if (!TextUtils.isEmpty(url)) {
				if (!url.contains("?")) {
					url += "?";
				}
				url += "&uin="
						+ SessionUserPrefs.getSessionUserUin(context) + "&sid=" + SessionUserPrefs.getSessionUserSid(context);
			}
			Intent intent = new Intent(context, BizWebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("columnName", columnName);
			context.startActivity(intent);
			break;
		// 菜单模式
		case 2:
			MenuCache cache = new MenuCache(context);
			List<BizItemInfo> data = cache.queryMenusByRange(clickItem.columnId, clickItem.menuId);
			// view is null when the click came from a popup row, so the popup then sits at
			// horizontal offset 0; its vertical offset is 5.
			showPopup(0, 5, view, data);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		BizItemInfo item = items.get(position);
		handleItemClick(v, item, adapter.getLastTime());

		// Analytics is reported after dispatch, under the tab's menu name.
		AnalyticsReporter.reportServiceMenu(context, columnName, item.menuName);
	}
}
