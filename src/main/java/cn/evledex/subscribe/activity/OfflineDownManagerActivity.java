/*
 * Settings screen for offline downloads. It lists each subscription as a ScheduleRecord in a
 * ListView nested in a ScrollView, with the list height set by hand so every row is shown. It
 * loads the "wifiOnly" preference into a checkbox, defaulting to true. The on/off buttons store
 * the offline_download flag through SubscribeDbAdapter and then rebuild the list from the
 * database. Helper listener classes receive this activity to act on it.
 */
package cn.evledex.subscribe.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.offline.ScheduleRecord;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.utils.SharedPrefsUtil;
import cn.evledex.subscribe.view.TopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class OfflineDownManagerActivity extends BaseActivity {
	private TopBar topBar;
	ScrollView scrollView;

	// UI
	CheckBox wifiOnlyCheck;
	private Button offlineOnButton, offlineOffButton;

	private int pendingIndex = -1, activeIndex = -1;

	// 离线下载和设置相关
	private OfflineDownAdapter downloadAdapter;
	private SubscribeDbAdapter downloadManager;
	SharedPreferences settingsPrefs;

	/**
	 * Maps each subscription onto a record: name to title, newCount to startTime, type to endTime,
	 * count to priority. Returns an empty list when there are none.
	 */
	List<ScheduleRecord> buildDownloadItems(SubscribeDbAdapter downloadManager) {
		int counter = 0;

		List<SubscribeInfo> subscribes = downloadManager.getAllSubscribes();
		List<ScheduleRecord> data = new ArrayList<ScheduleRecord>();
		if (subscribes != null && subscribes.size() > 0) {
			for (SubscribeInfo subscribe : subscribes) {
				ScheduleRecord record = new ScheduleRecord();
				record.title = subscribe.name;
				record.startTime = subscribe.newCount;
				if (record.startTime == 1) {
					counter++;
				}
				record.endTime = subscribe.type;
				record.priority = subscribe.count;
				data.add(record);
			}
		}
		return data;
	}

	// 在Scrollview中嵌套ListView后显示部分显示的BUG
	private void fixListViewHeight(ListView listView) {
		// Without an adapter, the list keeps its layout height.
		OfflineDownAdapter adapter = (OfflineDownAdapter) listView.getAdapter();

		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built and measured with no size limits, then the heights are summed.
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows. For example, 3 rows of 100px with 2px
		// dividers give 300 + 2×2 = 304.
		params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	private void setOfflineDownload(boolean option) {
		// Stores 1 for on and 0 for off, then rebuilds the records so the list shows the stored
		// state.
		ContentValues value = new ContentValues();
		if (option) {
			value.put("offline_download", 1);
		} else {
			value.put("offline_download", 0);
		}
		downloadManager.insertSubscribe(value);
		List<ScheduleRecord> data = buildDownloadItems(downloadManager);
		downloadAdapter.setData(data);
		downloadAdapter.notifyDataSetChanged();
	}

	@Override
	public void initParameter() {
	}

	@Override
	public void initView() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_download);
		scrollView = (ScrollView) findViewById(R.id.mScrollView);
		topBar = (TopBar) findViewById(R.id.offlineDownTopBar);
		topBar.setLeftImgOnClickListener(new OfflineDownFinishListener(this));
		ListView downList = (ListView) findViewById(R.id.down_list);

		wifiOnlyCheck = (CheckBox) findViewById(R.id.wifi_only_check);
		offlineOnButton = (Button) findViewById(R.id.offline_on_button);
		// Both buttons route to this activity's onClick.
		offlineOnButton.setOnClickListener(this);
		offlineOffButton = (Button) findViewById(R.id.offline_off_button);
		offlineOffButton.setOnClickListener(this);

		RelativeLayout turnOffLayout = (RelativeLayout) findViewById(R.id.turn_off_layout);
		RelativeLayout wifiOnlyLayout = (RelativeLayout) findViewById(R.id.wifi_only_layout);

		turnOffLayout.setOnClickListener(new OfflineDownToggleListener(this));

		// Private preferences file "setting_preferences"; with no stored value the checkbox starts
		// checked.
		settingsPrefs = SharedPrefsUtil.getPrefs("setting_preferences", Context.MODE_PRIVATE);
		boolean isSetWifiOnly = settingsPrefs.getBoolean("wifiOnly", true);
		wifiOnlyCheck.setChecked(isSetWifiOnly);

		wifiOnlyCheck.setOnCheckedChangeListener(new WifiOnlyCheckListener(this));

		TextView timerRow = (TextView) findViewById(R.id.wifi_only_settime);
		timerRow.setOnClickListener(new TimerDownloadClickListener(this, timerRow));

		downloadManager = new SubscribeDbAdapter(this);
		List<ScheduleRecord> data = buildDownloadItems(downloadManager);
		downloadAdapter = new OfflineDownAdapter(this, this, data, downloadManager);
		downList.setAdapter(downloadAdapter);
		downloadAdapter.notifyDataSetChanged();
		// Runs after the adapter is set, because it measures the adapter's rows.
		fixListViewHeight(downList);// 解决部分显示BUG

		// Posted so it runs on the main thread's queue after this method returns.
		scrollView.post(new ScrollToTopRunnable(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.offline_on_button:
			// An analytics event is reported only when turning offline download on.
			AnalyticsReporter.reportStartOfflineDownload(this);
			setOfflineDownload(true);
			break;

		case R.id.offline_off_button:
			setOfflineDownload(false);
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {

	}

	@Override
	public void addObserver() {

	}

	@Override
	public void deleteObserver() {

	}
}
