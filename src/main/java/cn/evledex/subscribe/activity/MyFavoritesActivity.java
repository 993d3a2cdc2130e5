/*
 * Shows the user's favorites, merging database pages from SubscribeStore with local entries from
 * MagContentDao. loadFavorites runs on every resume: it rebuilds the list from the first page,
 * sorts it with ItemScoreComparator and sets favoriteOffset to the number of database rows loaded.
 * loadMoreFavorites then appends further database pages from that offset into the same list the
 * adapter holds. When both sources are empty, an empty view replaces the list. onDestroy calls
 * uploadFavorite before tearing down.
 */
package cn.evledex.subscribe.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.adapter.MagazineAdapter;
import cn.evledex.subscribe.database.MagContentDao;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.model.DataResult;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.utils.FavoriteItemClickListener;
import cn.evledex.subscribe.utils.FavoriteScrollListener;
import cn.evledex.subscribe.view.TopBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

public class MyFavoritesActivity extends BaseActivity implements View.OnClickListener {

	// UI
	public ListView favoriteListView;
	public TextView emptyView;
	TopBar topBar;
	public LinearLayout contentLayout;

	/**
	 * The same list object is given to the adapter and to sortState.articles, so item clicks and
	 * the shown rows agree.
	 */
	public List<PeriodicalInfo> favorites;

	public SubscribeStore favoriteDb;

	public MagContentDao localFavorites;

	/**
	 * Created once and reused. Its articles are replaced on each load.
	 */
	DataResult sortState;

	public MagazineAdapter favoriteAdapter;

	// 最后一次加载操作的偏移量
	public int favoriteOffset = 0;

	// 收藏总数
	public int favoriteCount;

	// 加载收藏列表
	public void loadFavorites() {
		// A new store is opened on every load. The local DAO is created only once.
		favoriteDb = new SubscribeStore(this);
		if (localFavorites == null) {
			localFavorites = new MagContentDao(this);
		}
		favoriteCount = favoriteDb.count();
		List<PeriodicalInfo> localHistory = localFavorites.getHistory(0);
		int localHistoryLen = localHistory != null ? localHistory.size() : 0;
		// With no database rows and no local entries, the title shows no count.
		if (favoriteCount == 0 && localHistoryLen == 0) {
			emptyView.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			topBar.setTitle("我的收藏");
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);

			// The list is rebuilt from the first page on every call. The adapter is created on the
			// first call and reused on later calls.
			favoriteOffset = 0;
			// 加载收藏记录
			if (favoriteCount != 0) {
				favorites = favoriteDb.loadPage(favoriteOffset);
			} else {
				// A fresh list is used when the database is empty, so the local entries have
				// somewhere to go.
				favorites = new ArrayList<PeriodicalInfo>();
			}
			// 加入本地收藏记录
			if (localHistory != null) {
				// Local entries are mixed into the database rows by the sort, not kept at the end.
				favorites.addAll(localHistory);
				ItemScoreComparator comp = new ItemScoreComparator();
				Collections.sort(favorites, comp);
			}
			topBar.setTitle("我的收藏(" + favorites.size() + ")");
			// The offset grows by the database page size only: a 20-row page plus 3 local entries
			// gives 20.
			favoriteOffset += favorites.size() - localHistoryLen;
			// The first load creates the adapter; later loads reuse it and swap in the new list.
			if (favoriteListView.getAdapter() == null) {
				favoriteAdapter = new MagazineAdapter(this, favorites);
				favoriteListView.setAdapter(favoriteAdapter);
			} else {
				favoriteAdapter = (MagazineAdapter) favoriteListView.getAdapter();
				System.out.println("adapter !=null===============1offest" + favoriteOffset);
				// 重用已存在的Adapter，只需要提供一个新的页面数据集即可
				favoriteAdapter.items = favorites;
				favoriteAdapter.notifyDataSetChanged();
			}

			topBar.setTitle("我的收藏(" + favorites.size() + ")");

			// 支持上下文选择
			registerForContextMenu(favoriteListView);
		}

		if (sortState == null)
			sortState = new DataResult();

		sortState.articles = favorites;
		// Listeners are reattached on each load with the current sortState.
		favoriteListView.setOnItemClickListener(new FavoriteItemClickListener(this, sortState));
		// 支持删除特定收藏
		favoriteListView.setOnItemLongClickListener(new FavoritesLongClickListener(this));
	}

	// 加载更多杂志
	public void loadMoreFavorites() {
		// Continues from the offset left by the last load; a null page changes nothing. Appended
		// rows are not sorted into the earlier ones. Example: offset 20 and a 20-row page make the
		// offset 40.
		List<PeriodicalInfo> nextFavorites = favoriteDb.loadPage(favoriteOffset);
		if (nextFavorites != null) {
			favorites.addAll(nextFavorites);
			favoriteOffset += nextFavorites.size();
			favoriteAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftImg:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites);
		topBar = (TopBar) findViewById(R.id.favoritesTopBar);
		topBar.setLeftImgOnClickListener(this);
		favoriteListView = (ListView) findViewById(R.id.favoriteListView);
		// The scroll listener receives this activity.
		favoriteListView.setOnScrollListener(new FavoriteScrollListener(this));
		emptyView = (TextView) findViewById(R.id.emptyView);
		contentLayout = (LinearLayout) findViewById(R.id.favoritesContent);
	}

	@Override
	public void update(Observable observabe, Object data) {

	}

	// Activity关闭时更新收藏状态
	@Override
	protected void onDestroy() {
		// uploadFavorite runs before super.onDestroy.
		uploadFavorite();
		super.onDestroy();
	}

	// 每次过程都要更新收藏列表
	@Override
	protected void onResume() {
		// Reloading on every resume shows changes made on other screens.
		super.onResume();
		// 更新收藏列表
		loadFavorites();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initParameter() {

	}

	@Override
	public void addObserver() {

	}

	@Override
	public void deleteObserver() {

	}
}
