/*
 * Shows the stored articles of one magazine as a paged list: rows are read from MagContentDao, and
 * newer or earlier entries are requested from the network. initParameter reads the magazine id
 * from the intent and builds the ListLoadHandler. initView wires the top bar, the retry button and
 * the list listeners, fills the list from the database through refreshList and, when online,
 * starts a fetch with loadNextPage. Every network request goes through loadContentFromNetwork,
 * which starts a ListLoadThread only while the isLoading flag is clear. refreshList runs again in
 * onResume, and onDestroy calls uploadFavorite before the base teardown.
 */
package cn.evledex.subscribe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.adapter.ArticleAdapter;
import cn.evledex.subscribe.database.MagContentDao;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.model.ArticleEntry;
import cn.evledex.subscribe.model.DataResult;
import cn.evledex.subscribe.model.MagazineInfo;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.utils.SubscribeUtils;
import cn.evledex.subscribe.view.HeaderAndFooterListView;
import cn.evledex.subscribe.view.TopBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class MagazineContentListActivity extends BaseActivity {	
	HeaderAndFooterListView listView;
	private ArticleAdapter listAdapter;
	public static Map<Integer, Integer> contentIndexMap = new HashMap<Integer, Integer>();
	ListLoadHandler presenter;
	List<ArticleEntry> pagedContent;
	DataResult contentInfo;
	List<ArticleEntry> allContent;
	private MagContentDao contentDao;
	/**
	 * -1 means no magazine was chosen; updateTitle skips the title lookup in that case.
	 */
	int magazineId = -1;
	/**
	 * Row count for the first database page: 0 makes refreshList read pageSize rows, any other
	 * value reads that many rows instead.
	 */
	int loadedCount = 0;
	private final int pageSize = 10;
	private final int startPage = 1;
	boolean hasContent = false;
	/**
	 * Set by refreshList when the database holds more rows than the page on screen.
	 */
	boolean hasMore = false;
	int offset = 0;
	int currentPage = 1;
	boolean isLoading = false;
	/**
	 * showContent shows the empty layout for an empty result only while this is true.
	 */
	boolean emptyViewEnabled = false;
	private RelativeLayout emptyLayout;
	private Button retryButton;
	private TopBar topBar;
	String magazineTitle;
	String pictureFlag;
	public static int loadCount = 0;


	@Override
	public void onClick(View view) {

	}

	@Override
	public void addObserver() {
	}

	@Override
	public void deleteObserver() {
	}
	
	@Override
	public void update(Observable observable, Object data) {
	}

	@Override
	public void initParameter() {
		// The extras are read first so that magazineId is set before updateTitle and the database
		// queries in initView use it.
		readIntentExtras();
		presenter = new ListLoadHandler(MagazineContentListActivity.this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_magazine_content_list);
		
		emptyLayout = (RelativeLayout) findViewById(R.id.magazinecontent_empty_progress);
		retryButton = (Button) findViewById(R.id.magazinecontent_retry_button);
		retryButton.setOnClickListener(this);

		topBar = (TopBar) findViewById(R.id.magazine_content_list_top_bar);
		topBar.setLeftImgOnClickListener(new ListCloseClickListener(MagazineContentListActivity.this));
		topBar.setRightImgOnClickListener(new ListShareClickListener(MagazineContentListActivity.this));
		
		// Setting a second listener on the same button replaces the activity set above, so retry
		// taps go to ListRefreshClickListener.
		retryButton.setOnClickListener(new ListRefreshClickListener(MagazineContentListActivity.this));
		
		updateTitle();

		listView = (HeaderAndFooterListView) findViewById(R.id.magazinecontent_listview);
		listView.setonRefreshListener(new ListOptionsListener(MagazineContentListActivity.this));
		listView.setOnItemClickListener(new ListItemClickListener(MagazineContentListActivity.this));
		
		// Local rows are shown before any network call. Offline with no local rows shows the empty
		// view; online always starts a fetch, even when local rows exist.
		refreshList(false);
		
		if (!SubscribeUtils.isNetworkConnected(MagazineContentListActivity.this)) {
			if (!hasContent) {
				showEmptyView();
			}
		}else{
			loadNextPage();
		}
	}
	
	/**
	 * Offset and limit are passed straight to the DAO; refreshList uses offset 0 with
	 * Integer.MAX_VALUE as the limit to read every stored row.
	 */
	private List<ArticleEntry> queryContent(int catalogId, int offset, int pageSize){
		return contentDao.getContentsPage(catalogId, offset, pageSize);
	}
	
	/**
	 * Only one request runs at a time: while isLoading is true, further calls are dropped. The
	 * method always returns null and never hands back data itself.
	 */
	private List<PeriodicalInfo> loadContentFromNetwork(int catalogId, int contentId, int pageSize, String dataCacheIds, int loadType){
		Log.i("interface_duration", "isLoading =" + isLoading);
		if (!isLoading) {
			isLoading = true;
			ListLoadThread loadThread = new ListLoadThread(MagazineContentListActivity.this, loadType, contentId, pageSize, dataCacheIds);
			loadThread.start();
		}
			
			return null;
	}
	
	/**
	 * The full title is kept in magazineTitle, and the top bar shows a shortened form: a
	 * 20-character title becomes its first 14 characters plus "...".
	 */
	private void updateTitle(){
		SubscribeItemDao itemDao ;
		MagazineInfo item;
		if (magazineId!=-1) {
			itemDao = new SubscribeItemDao(MagazineContentListActivity.this);
			item = itemDao.getItem(magazineId);
			if (item != null) {
				if (item.title != null) {
					magazineTitle = item.title;
					String title = item.title;
					if (title!=null && title.length()>14) {
						title = title.substring(0, 14)+"...";
					}
					topBar.setTitle(title);
				}
			}
		}
	}
	
	/**
	 * The adapter is built on the first non-empty result and reused after that. A normal refresh
	 * passes true to setItems, a resume passes false, and both pass the last visible list
	 * position.
	 */
	private void showContent(List<ArticleEntry> content, boolean isResume){
		if (content != null && content.size() > 0) {
			showListView();
			if (listAdapter == null) {
				listAdapter = new ArticleAdapter(MagazineContentListActivity.this, content);
				listView.setAdapter(listAdapter);
			} else {
				if (isResume) {
					listAdapter.setItems(content, false, listView.getLastVisiblePosition());
				}else {
					listAdapter.setItems(content, true, listView.getLastVisiblePosition());
				}
				listAdapter.notifyDataSetChanged();
			}
		} else {
			if (emptyViewEnabled) {
				showEmptyView();
			}
		}
	}
	
	final void refreshList(boolean isResume) {
		Log.i("interface_duration", "refreshList enter");
		long start = System.currentTimeMillis();
		if(contentDao == null){
			contentDao = new MagContentDao(MagazineContentListActivity.this);
		}
		
		// Re-reads as many rows as were loaded before, so the page does not shrink: loadedCount 0
		// reads 10 rows, and loadedCount 25 reads 25.
		int initPageSize = loadedCount==0?pageSize:loadedCount;
		
		pagedContent = queryContent(magazineId, 0, initPageSize);
		allContent = queryContent(magazineId, 0, Integer.MAX_VALUE);
		
		if (pagedContent != null && allContent != null) {
			System.out.println("##########contentlistactivity contentListMore大小：" + allContent.size());

			// With 30 stored rows and 10 shown, hasMore becomes true; if either query returns
			// null, hasMore keeps its old value.
			if (allContent.size() > pagedContent.size()) {
				hasMore = true;
			}else {
				hasMore = false;
			}
		}
		
		// hasContent decides in initView whether an offline start shows the empty view.
		if (pagedContent != null && pagedContent.size()>0) {
			hasContent = true;
		}else{
			hasContent = false;
		}
		
		showContent(pagedContent, isResume);
		
		Log.i("interface_duration", "refreshList_time =" + (System.currentTimeMillis() - start));
	}
	
	/**
	 * Clears the cached lists and the loaded count before reading the extras. A missing
	 * "magazineId" key makes Bundle.getInt return 0, not -1.
	 */
	private void readIntentExtras() {
		pagedContent = null;
		allContent = null;
		loadedCount = 0;
		 Intent intent = getIntent();
			if (intent != null) {
				Bundle extras = intent.getExtras();
				if (extras != null) {
					magazineId = extras.getInt("magazineId");
					pictureFlag =  extras.getString("magazineItemIsPicture");
				}
			}
	}
	
	final void loadNextPage(){
		// Offline, the list is told that the load finished with 0 items, and no request is made.
		if (!SubscribeUtils.isNetworkConnected(MagazineContentListActivity.this)) {
			
			listView.loadComplete(0);
		}else{
			int lastContendId = 0;
			String dataCacheIds = "";
			if (pagedContent != null && pagedContent.size() >= 1) {
				// The id of the first shown entry is the anchor. With 4 or fewer local entries the
				// anchor drops to 0, so three stored entries send anchor 0.
				lastContendId = pagedContent.get(0).id;
				if (pagedContent.size() <= 4) {
					lastContendId = 0;
				}
				dataCacheIds = "";
				int size = 0;
				// at most the first ten local ids are sent along
				for (ArticleEntry contentInfo : pagedContent) {
					if (size >= 10) {
						break;
					}
					if (!dataCacheIds.equals("")) {
						dataCacheIds += ",";
					}
					int currentDataListIdInLocal = contentInfo.id;
					dataCacheIds += currentDataListIdInLocal;
					size++;
				}
			}
			// Load type 1 with a positive page size is this method's request; loadEarlierPage
			// sends type 0 with -10.
			loadContentFromNetwork(magazineId, lastContendId, pageSize, dataCacheIds, 1);
		}
	}
	
	/**
	 * 加载前部分数据
	 * */
	final void loadEarlierPage(){
		int lastDataListIdInLocal = 0;
		String dataCacheIds = "";
		if (pagedContent != null && pagedContent.size()>=1) {
			// Here the anchor is the last shown entry's id, and the id list covers only stored
			// rows beyond the shown page. With 12 stored and 10 shown, the ids at positions 10 and
			// 11 are sent.
			lastDataListIdInLocal = pagedContent.get(pagedContent.size() - 1).id;
			if ((allContent.size() - pagedContent.size()) > 0) {
				for (int i = pagedContent.size(); i < allContent.size(); i++) {
					ArticleEntry contentInfo = allContent.get(i);
					if (!dataCacheIds.equals("")) {
						dataCacheIds += ",";
					}
					int currentDataListIdInLocal = contentInfo.id;
					dataCacheIds += currentDataListIdInLocal;
					
				}
			}else {
				dataCacheIds = "";
			}
		}else{
			lastDataListIdInLocal = 0;
			dataCacheIds = "";
		}
		loadContentFromNetwork(magazineId, lastDataListIdInLocal, -10, dataCacheIds, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the database each time the screen returns, so rows written while it was
		// hidden appear.
		refreshList(false);
	}

	final void showEmptyView(){
		
		emptyLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}
	
	private void showListView(){
		emptyLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		uploadFavorite();
		super.onDestroy();
	}
	
}
