/*
 * Shows the subscription grid through a SubscribeListAdapter and keeps it current. onResume
 * reloads the adapter and starts a sync when the last one is over five minutes old. Dispatcher
 * messages registered in addObserver arrive in update, which mostly refreshes the grid. The grid
 * and menu listeners are built with this fragment. showItemMenu builds the per-item menu,
 * handleMenuAction opens an item through openFixedCell or jumpByType, and unsubscribe and
 * toggleOfflineDownload change the stored subscription.
 */
package cn.evledex.subscribe.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.activity.BillListActivity;
import cn.evledex.subscribe.adapter.SubscribeListAdapter;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.ColumnInfo2;
import cn.evledex.subscribe.model.FilterType;
import cn.evledex.subscribe.model.MagazineInfo;
import cn.evledex.subscribe.model.MixedInfo;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.service.SubScribeSync;
import cn.evledex.subscribe.update.CheckColumnUpdateTask;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.utils.RemindUtils;
import cn.evledex.subscribe.view.ListDialog;
import cn.evledex.subscribe.view.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class YuMailFragment extends BaseFragment {
	/**
	 * Created lazily in onActivityCreated, onResume, onStop and refreshAdapter. setListType and
	 * unsubscribe use it without a check, so one of those must have run first.
	 */
	private SubscribeListAdapter adapter;

	/**
	 * Found through the activity's views, so the fragment's layout must already be attached when
	 * onActivityCreated runs.
	 */
	GridView gridView;
	/**
	 * Inflated once and then reused, so the grid keeps its views when the fragment's view is
	 * recreated.
	 */
	private View rootView;

	/**
	 * Database helper for stored subscriptions, created lazily in onResume, unsubscribe and
	 * showItemMenu.
	 */
	SubscribeDbAdapter offlineManager;
	public boolean loadEnabled = true;
	List<MixedInfo> itemList = new ArrayList<MixedInfo>();
	/**
	 * Holds the dialog from showCancelDialog, so a later call can dismiss it first.
	 */
	ProgressDialog progressDialog = null;
	
	/**
	 * update sends 65538 here once an unsubscribe finishes.
	 */
	private Handler handler = new YuMailHandler(this);

	/**
	 * Both grid listeners are built once per fragment instance and attached in onActivityCreated.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new YuMailItemClickListener(this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new YuMailItemLongClickListener(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gridView = (GridView) getActivity().findViewById(R.id.subscribeGrid);

		if (adapter == null) {
			adapter = new SubscribeListAdapter(getActivity());
		}
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setOnItemLongClickListener(itemLongClickListener);
		Log.v("YuMailFragment", "onActivityCreated");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_subscribe_main, null);

		}
		ViewGroup parent = (ViewGroup) rootView.getParent();

		// A View can have only one parent, so the cached view is detached from its old container
		// first; adding it while still attached would throw IllegalStateException.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}



	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter == null) {
			adapter = new SubscribeListAdapter(getActivity());
		}

		if (offlineManager == null) {
			offlineManager = new SubscribeDbAdapter(getActivity());
		}

		// Every resume reloads the adapter's data and redraws the grid.
		adapter.resetData();
		adapter.notifyDataSetChanged();
		Log.d("YuMailFragment", "onResume...");

		SharedPreferences mPrefs = ReadmaApplication.appContext.getSharedPreferences("setting_preferences", Context.MODE_PRIVATE);
		Long lastSyncMilsec = mPrefs.getLong("LastSynMil", 0);

		// Syncs only when a sync time was stored and more than 300000 ms (five minutes) have
		// passed. A sync 6 minutes ago gives 360000 and runs; one 4 minutes ago gives 240000 and
		// is skipped.
		if (lastSyncMilsec > 0
				&& System.currentTimeMillis() - lastSyncMilsec > 5 * 60 * 1000) {
			offlineManager.syncAndSubscribe(getActivity(), null, true);
			Intent subScribeSync = new Intent(getActivity(), SubScribeSync.class);
			subScribeSync.setAction("cn.evledex.subscribe.synsubcheck.offalarm");
			getActivity().startService(subScribeSync);

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (adapter == null) {
			adapter = new SubscribeListAdapter(getActivity());
		}
	}

	private void recordClick(int position) {
	}

	/**
	 * From handleMenuAction, position carries the item's id2, which is used here as the lookup key
	 * for getMagazineById.
	 */
	private void jumpToNews(int position) {
		recordClick(position);
		SubscribeDbManager dbManager = new SubscribeDbManager(getActivity());
		SubscribeInfo info = dbManager.getMagazineById(position);
		ActivityNavigator.openContentList(getActivity(), info);
	}

	private void refreshAdapter() {
		if (adapter == null) {
			adapter = new SubscribeListAdapter(getActivity());
		}
		adapter.resetData();
		adapter.notifyDataSetChanged();
	}

	/**
	 * actionType picks the target as the log lines say: 0 mail, 1 news, 2 magazine, 3 service
	 * account; any other value only logs an error. position and modify_date are passed through
	 * unchanged.
	 */
	void jumpByType(int actionType, int position, String modify_date) {
		switch (actionType) {
		case 0:
			Log.v("YuMailFragment", "跳转到邮件");
			jumpToMail(position);
			break;
		case 1:
			Log.v("YuMailFragment", "跳转到资讯");
			jumpToNews(position);
			break;
		case 2:
			Log.v("YuMailFragment", "跳转到杂志");
			jumpToMagazine(position, modify_date);
			break;
		case 3:
			Log.v("YuMailFragment", "跳转到服务号");
			jumpToService(position);
			break;

		default:
			Log.v("YuMailFragment", "错误类型");
			break;
		}
	}

	private void jumpToMagazine(int position, String modify_date) {
		recordClick(position);
		ActivityNavigator.openMagazineContentListWithPicture(getActivity(), position, true,
				0, modify_date);
	}

	private void jumpToMail(int position) {
		// Clears an unread count through RemindUtils, then opens the mail message list; position
		// is not used.
		RemindUtils.clearUnreadCount(getActivity(), 0);
		ActivityNavigator.openTKMailMessageList(getActivity());
	}

	private void jumpToService(int position) {
		recordClick(position);
		ActivityNavigator.openBizList(getActivity(), position);
	}

	public void syncSubscribe() {
		new CheckColumnUpdateTask(getActivity(), false).execute();
	}

	public void setListType(FilterType type) {
		// Needs adapter to exist, so call this only after onActivityCreated or onResume.
		adapter.switchType(type);
	}

	@Override
	public void addObserver() {
		// These ids must match deleteObserver's list and the cases in update; an id registered
		// here but not unregistered there stays registered with the dispatcher.
		MessageDispatcher.getInstance().register(65539, this);
		MessageDispatcher.getInstance().register(65540, this);
		MessageDispatcher.getInstance().register(65541, this);
		MessageDispatcher.getInstance().register(65554, this);
		MessageDispatcher.getInstance().register(65561, this);
		MessageDispatcher.getInstance().register(65536, this);
		MessageDispatcher.getInstance().register(83886080, this);
	}

	@Override
	public void update(Observable observable, Object data) {
		// data must be a Message, or this cast throws ClassCastException.
		Message msg = (Message) data;
		// Every handled id except 65540 refreshes the grid. 65540, logged as following a new
		// column subscription, starts a column sync instead; 65541 also sends 65538 to the handler
		// first.
		switch (msg.what) {
		case 65539: {
			Log.d("YuMailFragment", " 同步订阅关系完毕");
			refreshAdapter();
			break;
		}
		case 65540: {
			Log.d("YuMailFragment", " 加订阅栏目后同步栏目订阅时间");
			syncSubscribe();
			break;
		}
		case 65541: {
			Log.d("YuMailFragment", "取消订阅栏目完毕");
			handler.sendEmptyMessage(65538);
			refreshAdapter();
			break;
		}
		case 65561: {
			Log.d("YuMailFragment", "杂志更新完毕");
			refreshAdapter();
			break;
		}
		case 65554: {
			Log.d("YuMailFragment", "栏目更新完毕");
			refreshAdapter();
			break;
		}
		case 83886080:
			refreshAdapter();
			break;
		case 65536: // 排序消息
			Log.d("YuMailFragment", "排序更新完成");
			refreshAdapter();
			break;
		default:
			break;
		}
	}

	@Override
	public void deleteObserver() {
		MessageDispatcher.getInstance().unregister(65539, this);
		MessageDispatcher.getInstance().unregister(65540, this);
		MessageDispatcher.getInstance().unregister(65541, this);
		MessageDispatcher.getInstance().unregister(65554, this);
		MessageDispatcher.getInstance().unregister(65561, this);
		MessageDispatcher.getInstance().unregister(65536, this);
		MessageDispatcher.getInstance().unregister(83886080, this);
	}

	protected Dialog showCancelDialog() {
		// Only one loading dialog is kept: any visible one is dismissed before the new one with
		// the unsubscribing message is shown.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = LoadingProgressDialog.showLoading(getActivity(), "正在取消订阅，请稍候...", "");
		return progressDialog;
	}

	void unsubscribe(int position, int id2) {
		// The adapter and grid change first; an exception from syncSubscribe is printed and
		// swallowed, so the grid keeps the change.
		adapter.moveItemToTop(id2);
		adapter.notifyDataSetChanged();
		if (offlineManager == null) {
			offlineManager = new SubscribeDbAdapter(getActivity());
		}
		try {
			offlineManager.syncSubscribe(getActivity(), position);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	void showItemMenu(final int position, final MixedInfo item, FilterType type) {
		if (offlineManager == null) {
			offlineManager = new SubscribeDbAdapter(getActivity());
		}
		// Labels come from successive rules, each later rule overriding the earlier result; the
		// dialog shows them in this array's order.
		String[] menuDataSource = null;
		int columnType = 0;
		// Base menu: items with extraFlags 91 get open, move to top and enable offline download;
		// all other items also get unsubscribe.
		if (item.extraFlags == 91) {
			menuDataSource = new String[] { "打开", "移至首位", "开启离线下载" };
		} else {
			menuDataSource = new String[] { "打开", "移至首位", "取消订阅", "开启离线下载" };
		}

		// Items with categoryId "2000000000" or modifyDate "1" get open, move to top and
		// unsubscribe, with no offline entry, and columnType stays 0. For all other items, a
		// stored column of type 1 swaps in the disable-offline label.
		if ("2000000000".equals(item.categoryId) || "1".equals(item.modifyDate)) {
			menuDataSource = new String[] { "打开", "移至首位", "取消订阅" };
		} else {
			ColumnInfo2 e = offlineManager.getSubscribeById(item.id2);
			columnType = e == null ? 0 : e.type;
			if (columnType == 1) {
				if (item.extraFlags == 91) {
					menuDataSource = new String[] { "打开", "移至首位", "关闭离线下载" };
				} else {
					menuDataSource = new String[] { "打开", "移至首位", "取消订阅", "关闭离线下载" };
				}
			}
		}
		
		// extraFlags 91 overrides the rules above and drops unsubscribe. The offline label follows
		// columnType, and modifyDate "1" leaves only open and move to top.
		if (item.extraFlags == 91) {
			menuDataSource = new String[] { "打开", "移至首位", columnType == 1 ? "关闭离线下载" : "开启离线下载" };
			if("1".equals(item.modifyDate)){
				menuDataSource = new String[] { "打开", "移至首位"};
			}
		}
		
		// These two ids get only open and move to top, unless the position rule below cuts the
		// menu further.
		if(item.id2 == 38486 || item.id2 == 38284){
			menuDataSource = new String[] { "打开", "移至首位"};
		}
		
		// Fixed cells get only open: positions 0 and 1 under ALL, and position 0 under SUBSCRIBE
		// and SERVICE, matching openFixedCell. For example, an ordinary item whose column has type
		// 1 at position 5 under ALL shows open, move to top, unsubscribe and disable offline
		// download.
		switch (type) {
		case ALL:
			switch (position) {
			case 0:
			case 1:
				menuDataSource = new String[] { "打开" };
				break;
			default:
				break;
			}
			break;
		case SUBSCRIBE:
		case SERVICE:
			switch (position) {
			case 0:
				menuDataSource = new String[] { "打开" };
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// The menu listener receives the item, the position and the dialog, so it can act on this
		// item and close the menu.
		ListDialog menuDialog = new ListDialog(getActivity(), menuDataSource);
		menuDialog.setDialogTitle(item.title);
		menuDialog.setOnItemClickListener(new YuMailMenuClickListener(this, item, position, menuDialog));
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.show();
	}

	void toggleOfflineDownload(MixedInfo item) {
		int id = item.id2;
		// A missing stored column counts as type 0, so toggling it turns offline download on.
		ColumnInfo2 info = offlineManager.getSubscribeById(id);
		int type = info == null ? 0 : info.type;
		ContentValues cv = new ContentValues();
		// Stores offline_download as the string "1" to enable it and "0" to disable it.
		if (type == 0) {
			cv.put("offline_download", 1 + "");
		} else {
			cv.put("offline_download", 0 + "");
		}
		if (offlineManager != null) {
			offlineManager.updateSubscribe(cv, id);
			if (type == 0) {
				Toast.makeText(getActivity(), "离线下载已开启...", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "离线下载已关闭...", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (type == 0) {
				Toast.makeText(getActivity(), "离线下载开启失败...", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "离线下载关闭失败...", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Opens the grid's fixed cell at the position (ALL: 0 bills, 1 favorites; SUBSCRIBE: 0 favorites;
	 * SERVICE: 0 bills), as a tap or the cell's menu does; false for any other cell.
	 */
	boolean openFixedCell(FilterType type, int position) {
		// FilterType values without a case fall through to false.
		switch (type) {
			case ALL:
				if (position == 1) {
					ActivityNavigator.openMyFavorites(getActivity());
					AnalyticsReporter.reportEnterFavs(getActivity());
					return true;
				} else if (position == 0) {
					Intent intent = new Intent(getActivity(), BillListActivity.class);
					startActivity(intent);
					return true;
				}
				break;

			case SERVICE:
				if (position == 0) {
					Intent intent = new Intent(getActivity(), BillListActivity.class);
					startActivity(intent);
					return true;
				}
				break;

			case SUBSCRIBE:
				if (position == 0) {
					ActivityNavigator.openMyFavorites(getActivity());
					AnalyticsReporter.reportEnterFavs(getActivity());
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * The grid's fixed cells open through openFixedCell. Any other index navigates through
	 * jumpByType, passing the view type at that index and the item's id2 as the position.
	 */
	void handleMenuAction(MixedInfo item, int index) {
		if (!openFixedCell(adapter.getType(), index)) {
			// Drops the cache entry keyed by id2 before navigating.
			CacheUtils.cacheMap.remove(item.id2);
			jumpByType(adapter.getItemViewType(index), item.id2, item.modifyDate);
			// Column items are converted to SubscribeInfo, and the cache entry under its type is
			// dropped. categoryId "2000000000" reports a service entry; other items report an RSS
			// entry with the grid index.
			if(item.column){
				SubscribeInfo subscribeInfo = item.toSubscribeInfo();
				if(CacheUtils.cacheMap !=null){
					CacheUtils.cacheMap.remove(subscribeInfo.type);
				}
				if("2000000000".equals(item.categoryId)){
					AnalyticsReporter.reportEnterService(getActivity(), subscribeInfo.name);
				}else{
					AnalyticsReporter.reportEnterRss(getActivity(), index, subscribeInfo.name, "homepage");
				}
			}else{
				// Non-column items are converted to MagazineInfo, and the cache entry under its id
				// is dropped. The magazine entry is reported with the grid index.
				MagazineInfo info = item.toColumnItem();
				if(CacheUtils.cacheMap !=null){
					CacheUtils.cacheMap.remove(info.id);
				}
				if (info != null) {
					Log.i("isPic", "magazineInfo.modifydate =" + info.modifyDate);
					AnalyticsReporter.reportEnterMagazine(getActivity(), index, info.name, "homepage");
				}
			}
		}
	}

}
