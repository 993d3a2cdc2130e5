/*
 * Shows one subscribed column's articles in a list, with up to three menu tabs. initView reads the
 * column id from the intent and fills the list from ArticleCache. When online, it also starts
 * background menu and article syncs. The pull-down view calls RefreshListener, whose rows are
 * prepended, and LoadMoreListener, whose rows are appended; topListener and bottomListener report
 * the list's scroll edges to it. A dispatcher message sent after a tab's content fetch also
 * appends rows. Every path reads articles through one lazily created ArticleCache.
 */
package cn.evledex.subscribe.plugin.biz.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.push.NM;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.activity.ContentServiceDetailActivity;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.plugin.biz.action.BizItemClickHandler;
import cn.evledex.subscribe.plugin.biz.cache.ArticleCache;
import cn.evledex.subscribe.plugin.biz.cache.MenuCache;
import cn.evledex.subscribe.plugin.biz.cache.model.BizItemInfo;
import cn.evledex.subscribe.plugin.biz.cache.model.ColumnArticles;
import cn.evledex.subscribe.plugin.biz.cache.model.ItemListParams;
import cn.evledex.subscribe.plugin.biz.sync.ArticleSyncTask;
import cn.evledex.subscribe.plugin.biz.sync.MenuSyncTask;
import cn.evledex.subscribe.plugin.biz.ui.ChatMessageAdapter;
import cn.evledex.subscribe.plugin.biz.ui.MMPullDownView;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.ListEmptyCallback;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.ListRefreshCallback;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.isDisplayable;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.isDisplayableAlt;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import cn.evledex.subscribe.utils.SubscribeUtils;
import cn.evledex.subscribe.view.TopBar;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Observable;

public class BizListActivity extends BaseActivity {
	private String title = "";
	/**
	 * Stays -1 when the intent carries no columnId.
	 */
	int columnId = -1;
	// 当其值为false时，不再请求该栏目的菜单数据
	private boolean hasMore = true;
	View header;
	ListView listView;
	ChatMessageAdapter adapter;
	private List<ColumnArticles> dataList;
	private TopBar topBar;
	MMPullDownView pullDownView;
	private ArticleCache dataLoader;
	/**
	 * These arrays have three slots each, and loadColumnButtons indexes them by menu position, so
	 * it assumes at most three cached menus.
	 */
	public int[] topIds = new int[] { R.id.bottom_1_top, R.id.bottom_2_top,
			R.id.bottom_3_top };

	public int[] bottomIds = new int[] { R.id.bottom_btn_1, R.id.bottom_btn_2,
			R.id.bottom_btn_3 };

	// 对应上面的label
	public TextView[] labels = new TextView[3];
	public FrameLayout[] tabs = new FrameLayout[3];
	public LinearLayout topContainer;
	public LinearLayout bottomContainer;

	/**
	 * Returns the cache's JSON of item ids around idCurrent, which RefreshListener sends as
	 * itemOldIdList. Like the loaders below, it creates the ArticleCache on first use, so any of
	 * them may be called first.
	 */
	String buildKey(int columnId, int idCurrent, int idNeighbourCount) {
		if (dataLoader == null) {
			dataLoader = new ArticleCache(this);
		}
		return dataLoader.queryItemsJson(columnId, idCurrent, idNeighbourCount);
	}

	/**
	 * Callers pass 0 at startup and the adapter's last time when appending, each time with a count
	 * of 3.
	 */
	List<ColumnArticles> loadItems(int columnId, double idCurrent,
			int idNeighbourCount) {
		if (dataLoader == null) {
			dataLoader = new ArticleCache(this);
		}
		return dataLoader.queryArticles(columnId, idCurrent, idNeighbourCount);
	}

	/**
	 * The refresh paths call this with the adapter's first time and prepend what it returns.
	 */
	final List<ColumnArticles> loadNextItems(int columnId, double idCurrent,
			int idNeighbourCount) {
		if (dataLoader == null) {
			dataLoader = new ArticleCache(this);
		}
		return dataLoader.queryRecentArticles(columnId, idCurrent,
				idNeighbourCount);
	}

	final boolean hasNetwork() {
		return SubscribeUtils.isNetworkConnected(this);
	}

	// 加载更多
	private ListEmptyCallback loadMoreListener = new LoadMoreListener(this);

	/**
	 * The pattern # keeps no fraction and rounds half-even, so 1234.5 becomes 1234 and 1235.5
	 * becomes 1236. A result outside the int range makes parseInt throw.
	 */
	public int roundToInt(double d) {
		DecimalFormat df = new DecimalFormat("#");
		return Integer.parseInt(df.format(d));
	}

	// 滚动到顶部刷新消息列表
	private ListRefreshCallback refreshListener = new RefreshListener(this);

	/**
	 * ListView.OnScrollListener.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		/**
		 * 当滚动状态改变时调用
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// SCROLL_STATE_TOUCH_SCROLL表示用户手指在触屏上 SCROLL_STATE_FLING表示用户手指离开触屏但列表还在惯性滚动
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

				// The adapter is marked busy while the list moves. Going idle clears the flag and
				// rebinds the visible rows.
				adapter.setBusy(true);
				break;

			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

				adapter.setBusy(false);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 设置这个类的一些触屏监听 ListView.OnTouchListener.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves the touch for the list to handle.
			return false;
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new EmptyItemClickListener(this);

	/**
	 * 在滚动前检测当前listview的top位置
	 */
	private isDisplayableAlt topListener = new isDisplayableAlt() {

		@Override
		public boolean ListViewTopShow() {

			// With no first child the list counts as at the top. Otherwise only a first child
			// exactly 5 pixels down qualifies, so an offset of 0 returns false.
			View topview = listView.getChildAt(0);
			if (topview != null) {
				if (topview.getTop() == 5) {
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}
		}

	};

	/**
	 * 检测是否应该进入拉倒了listview的底部
	 */
	private isDisplayable bottomListener = new isDisplayable() {
		@Override
		public boolean ListViewBottomShow() {
			boolean var;
			// True when the last visible position is within three of the count, header included;
			// with 10 items and position 7 visible last, 7 >= 7 is true.
			int count = listView.getLastVisiblePosition();

			if (count >= (listView.getCount() - 3)) {
				var = true;
			} else {
				var = false;
			}
			return var;
		}

	};

	@Override
	public void initParameter() {

	}

	/**
	 * Shows one tab per menu currently cached for the column, each with its own handler holding
	 * its index, the shared list and the adapter. It must run after adapter, topContainer and
	 * bottomContainer are set. With no cached menus, the top container keeps the visibility set in
	 * the layout.
	 */
	public void loadColumnButtons() {
		List<BizItemInfo> items = new MenuCache(this).queryMenusByColumn(columnId);
		if (items.size() > 0) {
			topContainer.setVisibility(View.VISIBLE);
			bottomContainer.setWeightSum(items.size());
			for (int i = 0; i < items.size(); i++) {
				tabs[i] = (FrameLayout) findViewById(topIds[i]);
				tabs[i].setVisibility(View.VISIBLE);
				tabs[i].setOnClickListener(new BizItemClickHandler(this, i,
						bottomContainer, items, title, adapter));

				labels[i] = (TextView) findViewById(bottomIds[i]);
				labels[i].setText(items.get(i).menuName);
			}
		}
	}

	@Override
	public void initView() {
		// 需要从上一个页面获取参数: columnId
		Intent intent = getIntent();
		if (intent != null) {
			columnId = intent.getIntExtra("columnId", -1);
			SubscribeInfo info = new SubscribeDbManager(this)
					.getMagazineById(columnId);
			if (info != null) {
				title = info.name;
				if (info.columnId > 0) {
					hasMore = true;
				}
			}
		}
		// setContentView must come before any findViewById below.
		setContentView(R.layout.activity_biz_list);

		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setLeftImgOnClickListener(new BackClickListener(this));
		topBar.setRightImgOnClickListener(new BizListFooterClickListener(this));
		topBar.setTitle(title);

		listView = (ListView) findViewById(R.id.list);
		header = this.getLayoutInflater().inflate(R.layout.item_ptr_header,
				null);
		// The header is added before setAdapter and takes list position 0, which is why the
		// refresh paths select position i + 1.
		listView.addHeaderView(header);
		listView.setOnScrollListener(scrollListener);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		listView.setOnTouchListener(touchListener);
		listView.setOnItemClickListener(itemClickListener);
		listView.setKeepScreenOn(true);
		// Posted so the selection runs after the list has been laid out.
		listView.post(new Runnable() {
			@Override
			public void run() {
				listView.setSelection(listView.getBottom());
			}
		});
		registerForContextMenu(listView);
		pullDownView = (MMPullDownView) findViewById(R.id.pull_down_view);
		pullDownView.setTopViewInitialize(true);
		pullDownView.setIsCloseTopAllowRefersh(false);
		pullDownView.setHasbottomViewWithoutscroll(false);
		pullDownView.setOnRefreshAdapterDataListener(refreshListener);
		pullDownView.setOnLoadMoreAdapterDataListener(loadMoreListener);
		pullDownView.setOnListViewTopListener(topListener);
		pullDownView.setOnListViewBottomListener(bottomListener);
		// The first rows come from the cache alone, starting from time 0.
		dataList = loadItems(columnId, 0, 3);
		Log.i("formatNameAndNumber", dataList.size() + "");

		adapter = new ChatMessageAdapter(this, dataList, title);
		listView.setAdapter(adapter);
		topContainer = (LinearLayout) findViewById(R.id.container_top);
		bottomContainer = (LinearLayout) findViewById(R.id.container_bottom);

		// With no connection, only cached rows and menus are shown.
		if (hasNetwork()) {
			if (hasMore) {
				MenuSyncTask menuTask = new MenuSyncTask(this,
						new ListLoadCallback(this), columnId);
				final RequestTask menuRequest = new RequestTask(menuTask);
				new Thread(new CallbackRunnable(this, menuRequest)).start();
			}

			// 从服务端获取最新的articles
			ItemListParams params = new ItemListParams();
			params.userName = SessionUserPrefs
					.getSessionUserName(BizListActivity.this);
			params.columnId = columnId;
			// The article sync starts from the adapter's last time rounded to an int, asks for 3
			// items and sends an empty old-id list.
			params.itemCurrentId = roundToInt(adapter.getLastTime());
			params.itemCount = 3;
			params.itemOldIdList = "";
			ArticleSyncTask task = new ArticleSyncTask(this,
					new LoadMoreCallback(this), params);
			RequestTask articles = new RequestTask(task);
			new Thread(new CallbackTask(this, articles)).start();
		}

		// Runs last because its handlers capture adapter and it uses both containers assigned
		// above.
		loadColumnButtons();
	}

	@Override
	public void update(Observable observable, Object data) {
		// data must be a Message; only code 83886085 is acted on.
		Message msg = (Message) data;
		switch (msg.what) {
		case 83886085:
			Log.e("liaoguang", "update loadMoreDate()*************");
			if (hasNetwork()) {
				List<ColumnArticles> list = loadItems(columnId,
						adapter.getLastTime(), 3);
				Log.e("liaoguang",
						"update loadMoreDate() onRefreshList*************"
								+ list.size());
				if (list.size() > 0) {
					// New rows are appended after the existing ones, and only when online.
					adapter.getMessages().addAll(adapter.getCount(), list);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}

	}

	@Override
	public void addObserver() {
		// This code must match the one unregistered in deleteObserver and checked in update.
		MessageDispatcher.getInstance().register(
				83886085, this);
	}

	@Override
	public void deleteObserver() {
		MessageDispatcher.getInstance().unregister(
				83886085, this);
	}

	@Override
	public void onClick(View v) {
		// A click clears the adapter's image cache and redraws the list.
		if (adapter != null) {
			adapter.imageLoader.clearCache();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.imageLoader.clearCache();
		}
		// The detail activity's static content cache is cleared when this screen is destroyed.
		ContentServiceDetailActivity.contentCache.clear();

	}

	@Override
	protected void onResume() {
		super.onResume();
		NM noti = new NM(this);
		noti.dismiss();
	}

}
