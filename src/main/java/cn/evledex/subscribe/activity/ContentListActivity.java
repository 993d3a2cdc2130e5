/*
 * List screen for one subscription column, named by a SubscribeInfo passed in the Intent.
 * refreshList reads the first page and the full set of stored items from SubscribeStore, sets
 * hasData and hasMoreData, and hands the page to a SubscribeAdapter. loadMore and loadRemaining
 * build a boundary id and a comma-separated list of ids already held, then start a
 * ContentListLoadThread through startLoad. The isLoading flag lets only one such request start at
 * a time. On start the local items are shown first; the network fetch follows only when a
 * connection exists.
 */
package cn.evledex.subscribe.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.adapter.SubscribeAdapter;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.model.DataResult;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.utils.SubscribeUtils;
import cn.evledex.subscribe.view.HeaderAndFooterListView;
import cn.evledex.subscribe.view.TopBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Description:订阅氯文章列表页
 */
public class ContentListActivity extends BaseActivity {
    /**
     * 文章列表控件
     */
    HeaderAndFooterListView listView;

    private TopBar topBar;
    private RelativeLayout emptyView;
    private Button retryButton;
    DataResult requestParams;
    public static int currentPage = 0;

    public static Map<Integer, Integer> columnPositions = new HashMap<Integer, Integer>();

    List<PeriodicalInfo> allItems;
    List<PeriodicalInfo> pageItems;

    //----- 参数-----
    int columnId = -1;
    private int columnStyle;
    private SubscribeInfo columnInfo;
    /**
     * Reset to 0 by readIntent. refreshList treats 0 as defaultPageSize.
     */
    int pageSize = 0;
    private final int defaultPageSize = 10;
    /**
     * loadMore sends a boundary id and known ids only when at least this many items are on the
     * current page.
     */
    private final int minItemCount = 8;
    private SubscribeStore dataSource;
    private SubscribeAdapter adapter;
    ContentListLoadHandler helper;
    boolean hasData = false;
    boolean hasMoreData = false;
    int startIndex = 0;
    int pageStep = 1;
    /**
     * Set by startLoad before its thread starts. While it is true, further startLoad calls do
     * nothing.
     */
    boolean isLoading = false;
    /**
     * When false, an empty result leaves the current screen as it is instead of showing the error
     * layout.
     */
    boolean showEmptyWhenNoData = false;

    //----- 操作方法-----
    private List<PeriodicalInfo> queryItems(int columnId, int page, int pageSize) {
        // Reads a range of stored items for the column. refreshList passes Integer.MAX_VALUE as
        // the size to read every stored row.
        return dataSource.loadRange(columnId, page, pageSize);
    }

    /**
     * Clears the cached lists and page size, then takes the column id and style from the
     * "columnbaseinfo" extra. Without that extra, columnId stays -1.
     */
    private void readIntent() {
        pageItems = null;
        allItems = null;
        pageSize = 0;
        Intent intent = getIntent();
        if (intent != null) {
            columnInfo = (SubscribeInfo) intent.getSerializableExtra("columnbaseinfo");
            if (columnInfo != null) {
                columnId = columnInfo.type;
                columnStyle = columnInfo.style;
            }
        }
    }

    private void startLoad(int columnId, int startId, int pageSize, String existsId, int loadMode) {
        //isLoading防止重复加载
        Log.i("interface_duration", "isLoading =" + isLoading);
        // A second request while one is running is dropped, not queued.
        if (!isLoading) {
            isLoading = true;
            // Mode 1 is used by loadMore and mode 0 by loadRemaining. The thread receives this
            // activity along with the column, boundary id, size and id list.
            ContentListLoadThread loadThread = new ContentListLoadThread(this, loadMode, columnId, startId, pageSize, existsId);
            loadThread.start();
        }
    }

    private void showItems(List<PeriodicalInfo> items, boolean isFromDown) {
        // Only non-empty results replace the list contents; an empty result never clears items
        // already shown.
        if (items != null && items.size() > 0) {
            hideEmptyView();
            // The first non-empty result creates and attaches the adapter. Later results reuse it
            // through setItems.
            if (adapter == null) {
                Log.i("contentList", "new adapter");
                adapter = new SubscribeAdapter(this, items);
                listView.setAdapter(adapter);
            } else {
                // The boolean passed to setItems is the inverse of isFromDown. The last visible
                // row is passed in both cases.
                if (isFromDown) {
                    adapter.setItems(items, false, listView.getLastVisiblePosition());
                } else {
                    adapter.setItems(items, true, listView.getLastVisiblePosition());
                }
                adapter.notifyDataSetChanged();
                Log.i("contentList", "count =" + listView.getLastVisiblePosition());
            }
        } else {
            //没有数据时按需显示空白页面
            if (showEmptyWhenNoData) {
                showEmptyView();
            }
        }
    }

    final void refreshList(boolean isFromDown) {
        if (dataSource == null) {
            dataSource = new SubscribeStore(ContentListActivity.this);
        }
        //pageSize为0时使用默认个数defaultPageSize=10
        int size = this.pageSize == 0 ? this.defaultPageSize : this.pageSize;
        pageItems = queryItems(columnId, 0, size);
        // Reads every stored item of the column, used to tell whether more exist beyond the first
        // page.
        allItems = queryItems(columnId, 0, Integer.MAX_VALUE);
        if (pageItems != null && allItems != null) {
            // For example, 10 items on the page and 25 stored gives hasMoreData true. Equal counts
            // give false.
            if (allItems.size() > pageItems.size()) {
                hasMoreData = true;
            } else {
                hasMoreData = false;
            }
        }
        if (pageItems != null && pageItems.size() > 0) {
            hasData = true;
        } else {
            hasData = false;
        }
        showItems(pageItems, isFromDown);
    }

    /**
     * 下拉加载
     */
    final void loadMore() {
        //查询的数据起始ID
        int existMaxId = 0;
        // Without a network, the list's loading state is ended at once and no request is made.
        if (!SubscribeUtils.isNetworkConnected(this)) {
            listView.loadComplete(0);
        } else {
            //已存在的文章id集合
            String existIdList = "";
            // With at least minItemCount items, the first item's id becomes the boundary and up to
            // defaultPageSize leading ids are joined. For example, ids 50, 49, 48 give "50,49,48".
            // With fewer items, the request goes out with boundary 0 and an empty list.
            if (pageItems != null && pageItems.size() >= minItemCount) {
                existMaxId = pageItems.get(0).id;
                //若果已存在的数量小于minItemCount/2
                if (pageItems.size() <= minItemCount / 2) {
                    existMaxId = 0;
                }
                int upSize = 0;
                for (PeriodicalInfo pi : pageItems) {
                    if (upSize < defaultPageSize) {
                        if (!existIdList.equals("")) {
                            existIdList += ",";
                        }
                        existIdList += pi.id;
                        upSize++;
                    } else {
                        break;
                    }
                }
            }
            // Requests defaultPageSize items in mode 1.
            startLoad(columnId, existMaxId, defaultPageSize, existIdList, 1);
        }
    }

    /**
     * 上滑加载
     */
    final void loadRemaining() {
        int existMinId = 0;
        String existIdList = "";
        if (pageItems != null && pageItems.size() > 0) {
            // The boundary is the id of the last item on the current page.
            existMinId = pageItems.get(pageItems.size() - 1).id;
            if (allItems.size() - pageItems.size() > 0) {
                // Collects ids that are stored but not yet on the page. With 10 on the page and 25
                // stored, these are the ids at positions 10 through 24.
                for (int i = pageItems.size(); i < allItems.size(); i++) {
                    if (!existIdList.equals("")) {
                        existIdList += ",";
                    }
                    existIdList += allItems.get(i).id;
                }
            }
        }
        // The size is sent as negative, -10, and the mode is 0, the opposite of loadMore.
        startLoad(columnId, existMinId, -defaultPageSize, existIdList, 0);
    }

    final void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void addObserver() {

    }

    //---- 重载-----
    @Override
    public void deleteObserver() {

    }

    @Override
    public void initParameter() {
        readIntent();
        helper = new ContentListLoadHandler(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_periodical_list);
        emptyView = (RelativeLayout) findViewById(R.id.error_layout);
        retryButton = (Button) findViewById(R.id.btn_error_reTry);
        retryButton.setOnClickListener(this);
        topBar = (TopBar) findViewById(R.id.periodicalTopBar);
        topBar.setLeftImgOnClickListener(new ContentListBackClickListener(this));
        topBar.setRightImgOnClickListener(new ContentListShareClickListener(this));
        retryButton.setOnClickListener(new ContentListRefreshClickListener(this));
        // Needs columnInfo, which readIntent sets from the Intent. Without the extra it is null
        // here.
        topBar.setTitle(columnInfo.name);

        listView = (HeaderAndFooterListView) findViewById(R.id.listPeriodical);
        listView.setonRefreshListener(new ContentListPullRefreshListener(this));
        listView.setOnItemClickListener(new ContentListItemClickListener(this));

        // Local data is shown first. Offline with nothing stored shows the error layout; online,
        // loadMore asks for the newest items.
        refreshList(false);
        /*若本地无数据，没网的情况给出提示*/
        if (!SubscribeUtils.isNetworkConnected(ContentListActivity.this)) {
            if (!hasData) {
                showEmptyView();
            }
        } else {
            loadMore();
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void update(Observable observable, Object o) {

    }

    @Override
    protected void onDestroy() {
        uploadFavorite();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the list from the store again on every resume, so items saved while away appear.
        refreshList(false);
    }

}
