/*
 * Shows the subscription columns of one category, read from the local database, with a search box.
 * Subscribe and unsubscribe messages from the shared dispatcher swap the two button views stored
 * per list position. initParameter must run before initView, because initView uses categoryName
 * and isSpecialCategory. initView then calls reloadCategory to fill the list. State shared between
 * instances is kept in static fields: the column list, the button maps, isResumed, needRefresh,
 * categoryType and pendingPosition. onDestroy resets categoryType and removes this instance's
 * buttons from those maps.
 */
package cn.evledex.subscribe.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.service.SubScribeSync;
import cn.evledex.subscribe.utils.MagazineManager;
import cn.evledex.subscribe.utils.PinyinSearchUtils;
import cn.evledex.subscribe.view.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class ColumnSubscribeActivity extends BaseActivity {
	private TopBar topBar;
	EditText searchEdit;
	/**
	 * Replaced on every loadColumns call and shared by all instances through the static field.
	 */
	public static List<SubscribeInfo> columnList = null;
	/**
	 * Keyed by list position; update looks a position up in both maps and acts only when both maps
	 * hold a view for it.
	 */
	public static Map<Integer,View> subscribeButtons=new HashMap<Integer, View>();
	public static Map<Integer,View> disSubscribeButtons=new HashMap<Integer, View>();
	/**
	 * Set in onResume and cleared in onPause, so the subscribe and unsubscribe messages in update
	 * change buttons only while this screen is in the foreground.
	 */
	public static boolean isResumed=false;
	/**
	 * Read in onResume to refresh the list once; update clears it after a subscribe or unsubscribe
	 * succeeds.
	 */
	public static boolean needRefresh=false;
	String categoryId = null;
	public static SubscribeDbManager dataSource;
	List<SubscribeInfo> displayList;
	static SubscribeDbAdapter syncHelper;
	public static int requestCode=1001;
	ListView listView;
	public int selectedPosition = -1;
	boolean hasPendingUpdate;
	String searchKeyword = "";
	static int categoryType;
	/**listType 是分类的type类型**/
	int listType;
	private boolean isSpecialCategory;
	
	/**
	 * Builds a new list without the items of two excluded type values, then installs a fresh
	 * adapter rather than changing the current one.
	 */
	void filterVisibleColumns(List<SubscribeInfo> sourceList) {
		List<SubscribeInfo> filtered = new ArrayList<SubscribeInfo>();
		for (SubscribeInfo si : sourceList) {
			int type = si.type;
			if (type != 38486 && type != 38284) {
				filtered.add(si);
			}
		}
		ColumnSubscribeAdapter adapter = new ColumnSubscribeAdapter(this,isSpecialCategory);
		adapter.setItems(filtered);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Stamps every item's position field with the list type; a null list is left alone.
	 */
	private void setColumnType(List<SubscribeInfo> currentList, int type) {
		if(currentList != null){
			for(SubscribeInfo info : currentList){
				info.position = type;
			}
		}
	}
	/**重新加载本地数据库中同一分类下的所有订阅号
	 */
	private void reloadCategory() {
		// With no category id from the intent, nothing is loaded and the list keeps its empty
		// adapter.
		if (!TextUtils.isEmpty(categoryId)) {
			loadColumns(categoryId);
			refreshAdapter();
		}
	}
	private void refreshAdapter() {
		// Only notifies the adapter already set on the list; it fails if initView has not yet
		// installed one.
		ColumnSubscribeAdapter adapter = (ColumnSubscribeAdapter) listView.getAdapter();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * The database helpers are created lazily, once per process, because the fields are static.
	 * Type 1 queries by category; any other type queries magazines by type and drops hidden
	 * entries. In both cases columnList and displayList end up as the same list.
	 */
	private void loadColumns(String id) {
		if (dataSource == null) {
			dataSource = new SubscribeDbManager(this);
		}
		if(categoryType==1){
			columnList = dataSource.queryByCategory(id);
			listType=categoryType;
		setColumnType(columnList, listType);
			displayList = columnList;
		}else{
			columnList = dataSource.queryMagazinesByType(id);
			columnList = PinyinSearchUtils.filterHidden(columnList);
			listType=categoryType;
		setColumnType(columnList, listType);
			displayList = columnList;
		}
		if (syncHelper == null) {
			syncHelper = new SubscribeDbAdapter(this);
		}
	}

	/**
	 * Registers for the same four message codes that deleteObserver removes; the two must stay in
	 * step, or the dispatcher keeps calling this instance.
	 */
	public void addObserver() {
		MessageDispatcher.getInstance().register(Integer.valueOf(131074), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(65540), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(65541), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(65539), this);
	}

	public void deleteObserver() {
		MessageDispatcher.getInstance().unregister(Integer.valueOf(131074), this);
		MessageDispatcher.getInstance().unregister(Integer.valueOf(65540), this);
		MessageDispatcher.getInstance().unregister(Integer.valueOf(65541), this);
		MessageDispatcher.getInstance().unregister(Integer.valueOf(65539), this);
	}

	public void initParameter() {
		setContentView(2130903064);
		Intent intent = getIntent();
		categoryId = intent.getStringExtra("categoryid");
		categoryName = intent.getStringExtra("categoryname");
		categoryType = intent.getIntExtra("categorytype",0);
		// A category id of "2000000000" marks the special category, which changes how the adapter
		// is built and how searches run in update.
		isSpecialCategory = "2000000000".equals(categoryId);
	}

	public void initView() {
		topBar = (TopBar) findViewById(2131230834);
		topBar.setRightImgOnClickListener(new SubscribeToolClickListener(this));
		topBar.setLeftImgOnClickListener(new ColumnSubscribeBackClickListener(this));
		topBar.setTitle(categoryName);
		ImageView imgDel = (ImageView) findViewById(2131230838);
		ImageView imgSearchIcon = (ImageView) findViewById(2131230836);
		RelativeLayout searchRelativeLayout = (RelativeLayout) findViewById(2131230835);
		imgDel.setOnClickListener(new ColumnSubscribeClearClickListener(this));
		searchEdit = (EditText) findViewById(2131230837);
		searchEdit.addTextChangedListener(new ColumnSubscribeTextWatcher(this,imgDel,imgSearchIcon,searchRelativeLayout));
		listView = (ListView) findViewById(2131230839);
		listView.setOnItemClickListener(new ColumnItemClickListener(this));
		listView.setAdapter(new ColumnSubscribeAdapter(this,isSpecialCategory));
		reloadCategory();
	}

	public void onClick(View v) {
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// Posts a 65540 "success" message for pendingPosition, so a successful return from the
		// request reaches the same subscribe branch in update that dispatcher messages use.
		if (reqCode == requestCode && resultCode == 1) {

			Message msg = Message.obtain();
			/**
			 * 发送通知
			 */
			msg.obj = "success";
			msg.arg1 = pendingPosition;
			msg.what = 65540;
			MessageDispatcher.getInstance().send(msg);
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// categoryType is static, so it is reset here; otherwise the next instance would start
		// with this one's value before initParameter runs.
		categoryType=0;
		removeViewsOf(subscribeButtons, this);
		removeViewsOf(disSubscribeButtons, this);
	}
	/**
	 * Uses the iterator's own remove, so entries can be deleted while walking the map without a
	 * ConcurrentModificationException. Only views that are null or belong to the given owner are
	 * dropped, leaving other live instances' buttons in place.
	 */
	private static void removeViewsOf(Map<Integer,View> buttons, Object owner) {
		Iterator<View> it = buttons.values().iterator();
		while (it.hasNext()) {
			View v = it.next();
			if (v == null || v.getContext() == owner) {
				it.remove();
			}
		}
	}
	static int pendingPosition = -1;
	@Override
	protected void onPause() {
		isResumed=false;
		super.onPause();
	}
	@Override
	protected void onResume() {
		isResumed=true;
		// Coming back from the payment page starts the incremental sync service instead of
		// refreshing locally. The flag is cleared below in either case, so each return starts the
		// sync at most once.
		if(PayWebViewActivity.isActive){
			Intent intent=new Intent(ColumnSubscribeActivity.this,SubScribeSync.class);
			intent.setAction("cn.evledex.subscribe.synsubcheck.increment.update");
			startService(intent);
		}else if(needRefresh){
			refreshAdapter();
			needRefresh=false;
		}
		PayWebViewActivity.isActive=false;
		super.onResume();
	}
	@Override
	public void update(Observable observable, Object data) {
		switch (((Message) data).what) {
		case 131074:
			// arg1 is the list position; both button views must be registered for it before either
			// is changed.
			if (isResumed && disSubscribeButtons.get(((Message) data).arg1) != null && subscribeButtons.get(((Message) data).arg1) != null) {
				disSubscribeButtons.get(((Message) data).arg1).setVisibility(View.INVISIBLE);
				subscribeButtons.get(((Message) data).arg1).setVisibility(View.VISIBLE);
				String res = (String) ((Message) data).obj;
			}
			break;

		case 65540:
			if (isResumed) {
				String res = (String) ((Message) data).obj;
				Log.d("colsub", "subscribe:" + res + " " + ((Message) data).arg1);
				if (disSubscribeButtons.get(((Message) data).arg1) != null && subscribeButtons.get(((Message) data).arg1) != null) {
					disSubscribeButtons.get(((Message) data).arg1).setVisibility(View.INVISIBLE);
					subscribeButtons.get(((Message) data).arg1).setVisibility(View.VISIBLE);
					if ("fail".equals(res)) {
					} else if ("success".equals(res)) {
						// On success the counter in the "<package>_preferences" file goes up by
						// one (for example 3 becomes 4), and isSubscribe is set to true.
						SharedPreferences preferences = getSharedPreferences(getPackageName() + "_preferences",MODE_PRIVATE);
						int subscribedCount = preferences.getInt("subscribedCount", 0);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("isSubscribe", true);
						editor.putInt("subscribedCount", subscribedCount + 1);
						editor.commit();

						Bundle dataBundle = ((Message) data).getData();
						if (dataBundle != null) {
							// getInt gives 0 when the bundle has no "magazineid". The magazine is
							// refreshed only if the local DAO reports that id as subscribed.
							int magazineId = dataBundle.getInt("magazineid");
							SubscribeItemDao itemDao = new SubscribeItemDao(this);
							boolean isSubscribed = itemDao.isSubscribed(magazineId);
							if (isSubscribed) {
								MagazineManager.refreshMagazine(this, magazineId);
							}
						}
						needRefresh = false;
						Log.d("colsub", "set is fresh false");
					}
				}
			}
			break;
		case 65541:
			if (isResumed) {
				Log.d("colsub", "dissubscribe:" + (String) ((Message) data).obj + " " + ((Message) data).arg1);
				if (disSubscribeButtons.get(((Message) data).arg1) != null && subscribeButtons.get(((Message) data).arg1) != null) {
					// Unsubscribing hides its button with GONE, while the subscribe branches use
					// INVISIBLE. The disSubscribedCount counter goes up by one in the same
					// preferences file.
					disSubscribeButtons.get(((Message) data).arg1).setVisibility(View.GONE);
					subscribeButtons.get(((Message) data).arg1).setVisibility(View.VISIBLE);
					SharedPreferences preferences = getSharedPreferences(getPackageName()+ "_preferences", MODE_PRIVATE);
					int disSubscribedCount = preferences.getInt("disSubscribedCount", 0);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("disSubscribe", true);
					editor.putInt("disSubscribedCount", disSubscribedCount + 1);
					editor.commit();
					needRefresh = false;
				}
				// The retry toast depends only on arg2 being 100, so it shows even when no buttons
				// are registered for the position.
				if (((Message) data).arg2 == 100) {
					Toast.makeText(this, "请求失败，请重试！", Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case 65539:
			// This case is not gated by isResumed. With a pending search the current keyword is
			// searched again, by text for the special category and by flag otherwise; without one,
			// the category is reloaded from the database.
			if (hasPendingUpdate) {
				if ("2000000000".equals(categoryId)) {
					PinyinSearchUtils.showPinyinResultsByText(searchKeyword, this, listView, categoryId);
				} else {
					PinyinSearchUtils.showPinyinResultsByFlag(searchKeyword, this, listView, false);
				}
			} else {
				loadColumns(categoryId);
				refreshAdapter();
			}
			break;
		default:
			break;
		}
	}
	
	private String categoryName;
}
