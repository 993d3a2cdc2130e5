/*
 * Base fragment for the subscription grid. It loads MixedInfo rows from SubscribeDbAdapter into
 * one shared items list and shows them through a StaggeredAdapter on a GridView, with per-item
 * actions in a long-press menu. Setup runs in onActivityCreated as initView then initParameter,
 * and needs type and needsInit set beforehand by a subclass in onCreateView. onResume reloads the
 * list, closes any unsubscribe progress dialog, and starts a sync when the last one is over five
 * minutes old. The listener and handler helper classes receive this fragment at construction.
 */
package cn.evledex.subscribe.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.activity.BillListActivity;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.global.ActivityInitializer;
import cn.evledex.subscribe.model.ColumnInfo2;
import cn.evledex.subscribe.model.FilterType;
import cn.evledex.subscribe.model.MagazineInfo;
import cn.evledex.subscribe.model.MixedInfo;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.service.SubScribeSync;
import cn.evledex.subscribe.ui.staggered.adapter.StaggeredAdapter;
import cn.evledex.subscribe.update.CheckColumnUpdateTask;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.view.ListDialog;
import cn.evledex.subscribe.view.ThreeOptionDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class SubscribeFragment extends Fragment implements ActivityInitializer {

	GridView gridView;
	/**
	 * Created once in initParameter. onResume, refreshList and the menu methods all assume it
	 * exists.
	 */
	public StaggeredAdapter adapter;
	SubscribeDbAdapter dbAdapter;

	public FilterType type;
	ProgressDialog progressDialog;
	private ThreeOptionDialog optionDialog = null;
	/**
	 * One list reused by every reload: it is cleared, filled by dbAdapter and passed to setItems.
	 * The adapter was also constructed with this same list.
	 */
	List<MixedInfo> items = new ArrayList<MixedInfo>();

	/**
	 * First visible positions stored per tab by saveOffset.
	 */
	private int allOffset = 0;
	private int serviceOffset = 0;

	private int subscribeOffset = 0;

	/**
	 * When true, initParameter posts SubscribeRefreshTask 200 ms later.
	 */
	public boolean needsInit = true;

	public Handler handler = new SubscribeHandler(this);

	// Switches the stored offline download flag of the column and reports the result
	void toggleOfflineDownload(MixedInfo column) {
		int id = column.id2;
		ColumnInfo2 info = dbAdapter.getSubscribeById(id);
		int offline;
		// A missing row counts as off, so the toggle then writes "1".
		if (info == null) {
			offline = 0;
		} else {
			offline = info.type;
		}
		ContentValues values = new ContentValues();
		// Writes the opposite of the stored flag as a string: stored 0 becomes "1", and any other
		// value becomes "0". The toast reports the direction.
		if (offline == 0) {
			values.put("offline_download", "1");
		} else {
			values.put("offline_download", "0");
		}
		if (dbAdapter != null) {
			dbAdapter.updateSubscribe(values, id);
			if (offline == 0) {
				Toast.makeText(getActivity(), "离线下载已开启...", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "离线下载已关闭...", Toast.LENGTH_SHORT).show();
			}
		} else if (offline == 0) {
			Toast.makeText(getActivity(), "离线下载开启失败...", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), "离线下载关闭失败...", Toast.LENGTH_SHORT).show();
		}
	}

	final void openItem(MixedInfo column, int position) {
		Intent billIntent;
		// Ids -4, -2, -1 and -3 each open a fixed screen. Any other id drops its cache entry and
		// opens as a column or a magazine.
		if (column.id2 == -4) {
			billIntent = new Intent(getActivity(), BillListActivity.class);
			startActivity(billIntent);
		} else if (column.id2 == -2) {
			ActivityNavigator.openMyFavorites(getActivity());
			AnalyticsReporter.reportEnterFavs(getActivity());
		} else if (column.id2 == -1) {
			ActivityNavigator.openOfflineDownload(getActivity());
		} else if (column.id2 == -3) {
			ActivityNavigator.openTKMailMessageList(getActivity());
		} else {
			CacheUtils.cacheMap.remove(Integer.valueOf(column.id2));
			if (column.column) {
				SubscribeInfo info = column.toSubscribeInfo();
				if (CacheUtils.cacheMap != null) {
					CacheUtils.cacheMap.remove(Integer.valueOf(info.type));
				}
				// Columns whose categoryId equals "2000000000" open the biz list by id; all others
				// open the content list with their SubscribeInfo.
				if ("2000000000".equals(column.categoryId)) {
					ActivityNavigator.openBizList(getActivity(), column.id2);
					AnalyticsReporter.reportEnterService(getActivity(), info.name);
				} else {
					ActivityNavigator.openContentList(getActivity(), info);
					AnalyticsReporter.reportEnterRss(getActivity(), position, info.name, "homepage");
				}
			} else {
				MagazineInfo magazine = column.toColumnItem();
				if (CacheUtils.cacheMap != null) {
					CacheUtils.cacheMap.remove(Integer.valueOf(magazine.id));
				}
				if (magazine != null) {
					Log.i("isPic", "magazineInfo.modifydate =" + magazine.modifyDate);
					AnalyticsReporter.reportEnterMagazine(getActivity(), position, magazine.name, "homepage");
					// A pictureMode of 1 opens the list in picture mode; any other value does not.
					int panelShow = 0;
					if (magazine.pictureMode == 1)
						panelShow = 1;
					ActivityNavigator.openMagazineContentListWithPicture(
							getActivity(), magazine.id, panelShow == 1, magazine.contentType,
							magazine.modifyDate);
				}
			}
		}
	}

	void markRead(MixedInfo column) {
		// Moves the item to the top on screen, then stores the new sort in the database so reloads
		// keep it.
		adapter.moveToTop(column);
		dbAdapter.updateSubscribeSort(getActivity(), column.id2);
	}

	final void saveOffset(int firstVisiblePosition) {
		// Reads the tab type from the adapter, not from this fragment's field; any other type
		// saves nothing.
		FilterType type = adapter.getTabType();
		switch (type) {
		case ALL:
			allOffset = firstVisiblePosition;
			break;
		case SERVICE:
			serviceOffset = firstVisiblePosition;
			break;
		case SUBSCRIBE:
			subscribeOffset = firstVisiblePosition;
			break;
		default:
			break;
		}
	}

	final void showItemMenu(int position) {
		MixedInfo column = adapter.getItemAt(position);
		// Negative ids get only the first entry. Category "2000000000" or modifyDate "1" get three
		// entries without the offline toggle. Others get four, and a stored flag of 1 swaps the
		// last entry for its opposite wording.
		String[] items = new String[] { "打开", "移至首位", "取消订阅", "开启离线下载" };
		if (column.id2 < 0) {
			items = new String[] { "打开" };
		} else if ("2000000000".equals(column.categoryId)
				|| "1".equals(column.modifyDate)) {
			items = new String[] { "打开", "移至首位", "取消订阅" };
		} else {
			ColumnInfo2 info = dbAdapter.getSubscribeById(column.id2);
			int type = info == null ? 0 : info.type;
			if (type == 1) {
				items = new String[] { "打开", "移至首位", "取消订阅", "关闭离线下载" };
			}
		}
		final ListDialog dialog = new ListDialog(getActivity(), items);
		dialog.setDialogTitle(column.title);
		dialog.setOnItemClickListener(new SubscribeMenuClickListener(this, column, position, dialog));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	protected Dialog createDialog(int dialog) {
		Dialog result = null;
		switch (dialog) {
		case 65537:
			// Only 65537 is handled: any showing progress dialog is closed before a new one opens,
			// so at most one is on screen. Other codes return null.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setTitle("取消订阅");
			progressDialog.setMessage("正在取消订阅，请稍后...");
			progressDialog.show();
			result = progressDialog;
			break;

		default:
			result = null;
			break;
		}
		return result;
	}

	public void loadData() {
		// Starts a column update check with false as its second argument.
		new CheckColumnUpdateTask(getActivity(), false).execute();
	}

	@Override
	public void addObserver() {
	}

	/**
	 * SUBSCRIBE loads all subscriptions; every other type loads by type. Either way the shared
	 * items list is cleared, as onResume does, and passed back to the adapter.
	 */
	public void refreshList() {
		items.clear();
		if(FilterType.SUBSCRIBE.equals(type)){
			dbAdapter.loadAllSubscribes(items);
		}else{
			dbAdapter.loadSubscribesByType(items);
		}
		adapter.setItems(items);
	}

	protected void dismissDialog(int dialog) {
		switch (dialog) {
		// Only 65537 is handled; other codes do nothing.
		case 65537:
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			break;
		}
	}

	@Override
	public void deleteObserver() {
	}

	@Override
	public void initParameter() {
		// Both objects are created only if missing. The adapter therefore keeps the type it was
		// built with, even if type changes later.
		if (dbAdapter == null) {
			Log.d("jordan", "subscribeDBAdapter is null: and new ");
			dbAdapter = new SubscribeDbAdapter(getActivity());
		}
		if (adapter == null) {
			Log.d("jordan", "StaggeredAdapter is null: and new ");
			adapter = new StaggeredAdapter(getActivity(), items, type );
		}
		// Needs gridView from initView, and re-attaches the adapter on every call.
		gridView.setAdapter(adapter);
		if (needsInit) {
			handler.postDelayed(new SubscribeRefreshTask(this), 200);
		}

	}

	@Override
	public void initView() {
		gridView = (GridView) getActivity().findViewById(R.id.gvSubscribeList);
		gridView.setOnScrollListener(new SubscribeScrollListener(this));
		gridView.setOnItemLongClickListener(new SubscribeLongClickListener(
				this));
		gridView.setOnItemClickListener(new SubscribeItemClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.i("SubscribeFragment", "create activity SubscribeFragment");
		super.onActivityCreated(savedInstanceState);
		// initView runs first because initParameter sets the adapter on the grid it finds.
		initView();
		initParameter();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("SubscribeFragment", "create view SubscribeFragment");
		// Inflated with a null parent, so container supplies no layout params.
		return inflater.inflate(R.layout.subscribe_swap_view, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("SubscribeFragment", "onResume...");

		// Only dbAdapter is recreated here; adapter must already exist from initParameter.
		if (dbAdapter == null) {
			dbAdapter = new SubscribeDbAdapter(getActivity());
		}
		// The same reload as refreshList, repeated on every resume.
		items.clear();
		if (FilterType.SUBSCRIBE.equals(type)) {
			dbAdapter.loadAllSubscribes(items);
			adapter.setItems(items);
		} else {
			dbAdapter.loadSubscribesByType(items);
			adapter.setItems(items);
		}
		// Any exception from closing the dialog or removing handler messages is swallowed, so the
		// sync check below still runs.
		try {
			dismissDialog(65537);
			handler.removeMessages(65537);
		} catch (Exception e) {
		}

		long lastSynMil = ReadmaApplication.appContext
				.getSharedPreferences("setting_preferences", Context.MODE_PRIVATE).getLong(
						"LastSynMil", 0);
		long currentTime = System.currentTimeMillis();
		// Syncs only when a sync time is stored (the default 0 skips it) and it is more than
		// 300000 ms old. Six minutes ago gives 360000, which syncs; four minutes does not. The
		// stored time is not updated here.
		if (lastSynMil > 0 && currentTime - lastSynMil > 5 * 60 * 1000) {
			dbAdapter.syncAndSubscribe(getActivity(), null, true);

			// Right after syncAndSubscribe, the SubScribeSync service is started with the given
			// action.
			final Intent intent = new Intent(getActivity(), SubScribeSync.class);
			intent.setAction("cn.evledex.subscribe.synsubcheck.offalarm");
			getActivity().startService(intent);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
	}

}
