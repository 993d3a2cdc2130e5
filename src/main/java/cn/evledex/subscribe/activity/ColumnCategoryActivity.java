/*
 * Shows a searchable list of subscription categories loaded from SubscribeManager, restores the
 * saved scroll position, and opens ColumnSubscribeActivity for a chosen category. initParameter
 * sets the layout and reads the "categoryname" extra, so it has to run before initView, which
 * looks up the views and wires the top bar, search box, scroll and item listeners. update handles
 * four dispatcher ids. Two of them reset a row's loading state and can increment the subscribe or
 * unsubscribe counters in preferences. One only hides loading, and one reruns the pinyin search.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.database.SubscribeManager;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.ColumnInfo;
import cn.evledex.subscribe.service.SubScribeSync;
import cn.evledex.subscribe.utils.MagazineManager;
import cn.evledex.subscribe.utils.PinyinSearchUtils;
import cn.evledex.subscribe.utils.SharedPrefsUtil;
import cn.evledex.subscribe.view.TopBar;

import java.util.List;
import java.util.Observable;

/**
 * 分类选择页面，主要功能为选择分类，搜索
 */

public class ColumnCategoryActivity extends BaseActivity {

	SubscribeManager categoryManager;
	List<ColumnInfo> categories;
	private TopBar topBar;
	EditText searchEditText;
	ListView listView;
	private String categoryName;
	// 标示ColumnCategoryActivity 页面当前可见
	private boolean isResumed = false;
	/**
	 * Static, so the saved position and offset survive the activity being recreated; initView
	 * restores the list to them with setSelectionFromTop.
	 */
	public static int scrollPosition = 0;
	public static int scrollOffset = 0;

	LocationManager locationManager = null;
	String categoryUrl;

	// 跳转GPS提示界面
	final void showGpsDialog() {
		final Dialog dialog = new Dialog(this, R.style.PopDialog);
		View mView = LayoutInflater.from(this).inflate(
				R.layout.location_setting_layout, null);
		dialog.setContentView(mView);

		TextView titleOfDialog = (TextView) mView.findViewById(R.id.ids);
		TextView contentOfDialog = (TextView) mView
				.findViewById(R.id.create_group_title_content);
		Button settingButton = (Button) mView.findViewById(R.id.setting);
		Button cancelButton = (Button) mView.findViewById(R.id.cancel);
		contentOfDialog.setText("请开启GPS定位");
		settingButton.setOnClickListener(new LocationSettingsClickListener(this,
				dialog));
		cancelButton.setOnClickListener(new DialogDismissClickListener(this,
				dialog));
		dialog.show();

		// Set after show(), so a touch outside the dialog cancels it.
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * The extras reuse ColumnInfo fields under other names: title is sent as "categoryid", author
	 * as "categoryname" and count as "categorytype".
	 */
	final void openCategory(ColumnInfo category) {
		Intent intent = new Intent();
		intent.putExtra("categoryid", category.title);
		intent.putExtra("categoryname", category.author);
		intent.putExtra("categorytype", category.count);
		intent.setClass(this, ColumnSubscribeActivity.class);
		startActivity(intent);
	}

	/**
	 * The manager is created on first use and kept in the field, and each call asks it for the
	 * list again.
	 */
	private List<ColumnInfo> loadCategories() {
		if (categoryManager == null) {
			categoryManager = new SubscribeManager(this);
		}
		List<ColumnInfo> categories = categoryManager.fetchSubscriptions();
		return categories;
	}

	@Override
	public void initParameter() {
		// The layout is set here rather than in initView, so findViewById calls only work after
		// this method has run.
		setContentView(R.layout.column_category);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		categoryName = getIntent().getStringExtra("categoryname");
	}

	@Override
	public void initView() {

		topBar = (TopBar) findViewById(R.id.column_category_top_bar);
		topBar.setRightImgOnClickListener(new CategoryManageClickListener(this));
		topBar.setLeftImgOnClickListener(new CategoryBackClickListener(this));
		// 设置栏目名称
		topBar.setTitle(categoryName);

		searchEditText = (EditText) findViewById(R.id.search_input);
		ImageView clearText = (ImageView) findViewById(R.id.search_clear_text);
		ImageView leftClose = (ImageView) findViewById(R.id.search_left_close);
		RelativeLayout searchFloor = (RelativeLayout) findViewById(R.id.search_floor);
		clearText.setOnClickListener(new CategorySearchClearListener(this));
		searchEditText.addTextChangedListener(new CategorySearchTextWatcher(
				this, clearText, leftClose, searchFloor));

		listView = (ListView) findViewById(R.id.category_listview);

		listView.setOnScrollListener(new CategoryScrollListener(this));

		categories = loadCategories();
		listView.setAdapter(new ColumnCategoryAdapter(this, this, categories));

		// Both static values are 0 on first use, which shows the top of the list.
		listView.setSelectionFromTop(scrollPosition, scrollOffset);

		listView.setOnItemClickListener(new CategoryItemClickListener(this));
	}

	@Override
	public void addObserver() {
		MessageDispatcher.getInstance().register(131074, this);
		MessageDispatcher.getInstance().register(65540, this);
		MessageDispatcher.getInstance().register(65541, this);
		MessageDispatcher.getInstance().register(65539, this);
	}

	@Override
	public void deleteObserver() {
		MessageDispatcher.getInstance().unregister(131074, this);
		MessageDispatcher.getInstance().unregister(65540, this);
		MessageDispatcher.getInstance().unregister(65541, this);
		MessageDispatcher.getInstance().unregister(65539, this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onPause() {
		isResumed = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		isResumed = true;
		// 付费阅读订购完成后更新订阅列表
		if (PayWebViewActivity.isActive) {
			// The flag is cleared after starting the sync service, so the incremental update runs
			// once each time the flag is found true.
			Intent intent = new Intent(this, SubScribeSync.class);
			intent.setAction("cn.evledex.subscribe.synsubcheck.increment.update");
			startService(intent);
			PayWebViewActivity.isActive = false;
		}
		super.onResume();
	}

	@Override
	public void update(Observable observable, Object data) {
		Message message = (Message) data;
		switch (message.what) {
		case 65540:
			if (isResumed) {
				String type = (String) message.obj;
				ListAdapter adapter = listView.getAdapter();
				// Acts only when the list's adapter is a ColumnSubscribeAdapter. arg1 selects the
				// row whose loading indicator is hidden and then shown again.
				if (adapter instanceof ColumnSubscribeAdapter) {
					ColumnSubscribeAdapter subscribeAdapter = (ColumnSubscribeAdapter) adapter;
					subscribeAdapter.hideLoading(message.arg1);
					subscribeAdapter.showLoading(message.arg1);
					if (!"fail".equals(type)) {
						// Only "success" updates preferences. For example, a stored
						// subscribedCount of 3 becomes 4 and isSubscribe becomes true, written
						// with a synchronous commit.
						if ("success".equals(type)) {
							SharedPreferences preferences = SharedPrefsUtil
									.getPrefs(getPackageName()
											+ "_preferences",
											Context.MODE_PRIVATE);
							int total1 = preferences.getInt(
									"subscribedCount", 0);
							SharedPreferences.Editor editor = preferences
									.edit();
							editor.putBoolean("isSubscribe", true);
							editor.putInt("subscribedCount", total1 + 1);
							editor.commit();
							Bundle bundle = message.getData();
							// The magazine is refreshed only when SubscribeItemDao reports the
							// bundle's "magazineid" as subscribed; a missing key reads as 0.
							if (bundle != null) {
								int magazineId = bundle.getInt("magazineid");
								SubscribeItemDao subscribeDao = new SubscribeItemDao(
										this);
								boolean isSubscribed = subscribeDao
										.isSubscribed(magazineId);
								if (isSubscribed) {
									MagazineManager.refreshMagazine(this,
											magazineId);
								}
							}
						}
					}
				}
			}
			break;
		case 131074:
			if (isResumed) {
				ListAdapter adapter = listView.getAdapter();
				if (adapter instanceof ColumnSubscribeAdapter) {
					ColumnSubscribeAdapter subscribeAdapter = (ColumnSubscribeAdapter) adapter;
					subscribeAdapter.hideLoading(message.arg1);
				}
			}
			break;
		case 65541:
			// Unlike the 65540 handler, this one runs even while the screen is paused and
			// increments disSubscribedCount with no status check; for example, 0 becomes 1 and
			// disSubscribe becomes true.
			ListAdapter adapter = listView.getAdapter();
			if (adapter instanceof ColumnSubscribeAdapter) {
				ColumnSubscribeAdapter subscribeAdapter = (ColumnSubscribeAdapter) adapter;
				subscribeAdapter.hideLoading(message.arg1);
				subscribeAdapter.showLoading(message.arg1);
				// The name is built as package + "_" + "preferences", the same string passed to
				// SharedPrefsUtil above, but here it is read through the activity's own
				// getSharedPreferences.
				SharedPreferences preferences = getSharedPreferences(
						getPackageName() + "_" + "preferences",
						Context.MODE_PRIVATE);
				int total = preferences
						.getInt("disSubscribedCount", 0);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("disSubscribe", true);
				editor.putInt("disSubscribedCount", total + 1);
				editor.commit();
			}
			break;
		case 65539:
			// 搜索订阅号
			if (categoryUrl != null) {
				// Runs only when categoryUrl is non-null, and applies the search results to
				// listView with the flag set to false.
				PinyinSearchUtils.showPinyinResultsByFlag(categoryUrl, this,
						listView, false);
			}
			break;
		default:
			break;
		}
	}

}
