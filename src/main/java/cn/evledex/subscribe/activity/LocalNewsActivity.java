/*
 * Lists the subscription items of one category named by intent extras and reflects subscribe and
 * unsubscribe results on per-row views. initParameter sets the layout, reads categoryid,
 * categoryname and categorytype, and starts location work; initView needs that layout, wires the
 * top bar, search box and list, then loads the category. Type 1 queries by category, any other
 * type queries magazines, and each item's position is stamped with the type. The item list, the
 * database helpers, the two view maps and the resume/refresh flags are static, so they outlive one
 * instance; onDestroy clears the maps and resets categoryType. update acts on three dispatcher
 * codes, and only while the activity is resumed.
 */
package cn.evledex.subscribe.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.utils.MagazineManager;
import cn.evledex.subscribe.view.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class LocalNewsActivity extends BaseActivity {

    /**
     * Replaced by every loadCategory and by buildSections.
     */
    public static List<SubscribeInfo> newsList = null;
    private String categoryId = null;
    private String categoryName;
    public static SubscribeDbManager newsDao;
    /**
     * Static and reset to 0 in onDestroy; 0 and any value other than 1 select the magazine query.
     */
    static int categoryType;
    private TopBar topBar;

    com.cmcc.api.fpp.c.a_2 subscribeApi = null;
    private com.cmcc.api.fpp.b.b_2 subscribeRequest = null;
    static SubscribeDbAdapter cacheHelper;

    com.cmcc.api.fpp.b.a_2 fppListener = null;
    private final String appKey = "YOUR_FPP_APP_KEY";
    ListView newsListView;
    EditText searchInput;
    boolean searchMode;

    /**
     * Keyed by message.arg1; update drops a message unless both maps hold a view for its key.
     */
    public static Map<Integer, View> subscribedViews = new HashMap<Integer, View>();
    public static Map<Integer, View> subscribingViews = new HashMap<Integer, View>();

    /**
     * Guards update so view and preference changes happen only between onResume and onPause.
     */
    public static boolean isResumed = false;
    public static boolean isRefresh = false;
    List<SubscribeInfo> displayList;
    long lastUpdateTime = 0;
    int categoryMode;
    String searchKeyword = null;

    Handler messageHandler = new LocationResultHandler(this);

    /**
     * Installs a fresh adapter over the given list rather than refreshing the current one.
     */
    void showNewsList(List<SubscribeInfo> list) {
        NewsListAdapter adapter = new NewsListAdapter(this);
        adapter.setItems(list);
        newsListView.setAdapter(adapter);

    }

    /**
     * Overwrites position on every item; a null list is ignored. Section headers use -1 instead.
     */
    private void setCategoryType(List<SubscribeInfo> list, int categoryType) {
        if (list != null) {
            Iterator<SubscribeInfo> iter = list.iterator();
            while (iter.hasNext()) {
                iter.next().position = categoryType;
            }
        }
    }

    /**
     * newsDao and cacheHelper are static and created once, on first use. Both branches leave
     * displayList and newsList pointing at the same list object.
     */
    private void loadCategory(String name) {
        if (newsDao == null) {
            newsDao = new SubscribeDbManager(this);
        }
        // 分类类别
        if (categoryType == 1) {
            newsList = newsDao.queryByCategory(name);

            categoryMode = categoryType;
            setCategoryType(newsList, categoryMode);
            displayList = newsList;

        } else {// 分类类别为杂志
            newsList = newsDao.queryMagazinesByType(name);

            categoryMode = categoryType;
            setCategoryType(newsList, categoryMode);
            displayList = newsList;

        }
        // 初始化数据库
        if (cacheHelper == null) {
            cacheHelper = new SubscribeDbAdapter(this);
        }

    }

    private void initFpp() {
        // 初始化和设置
        subscribeApi = new com.cmcc.api.fpp.c.a_2(this);
        subscribeRequest = new com.cmcc.api.fpp.b.b_2();
        subscribeRequest.a(false);
        subscribeRequest.b("3");

        subscribeRequest.a(appKey);

        // The request is fully configured before it is handed to the API object.
        subscribeApi.a(subscribeRequest);

        new Thread(new LocationTask(this)).start();//开始去取定位的数据
    }

    /**
     * A null or empty categoryId leaves the list untouched.
     */
    private void loadCategoryData() {
        if (categoryId == null || categoryId.length() == 0) {

        } else {
            loadCategory(categoryId);
            refreshList();
        }
    }

    /**
     * Requires the list adapter to be a NewsListAdapter; initView installs one before
     * loadCategoryData calls this.
     */
    final void refreshList() {
        ((NewsListAdapter) newsListView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Needs searchKeyword set, since contains(null) throws NullPointerException. Example: names A,
     * Bx, C and keyword "x" give 你可能喜欢, Bx, 其他, A, C; with no match the result is 其他, A, B, C.
     */
    final void buildSections() {
        List<SubscribeInfo> realList = new ArrayList<SubscribeInfo>();
        SubscribeInfo guessHeader = new SubscribeInfo();
        guessHeader.position = -1;
        guessHeader.setName("你可能喜欢");
        SubscribeInfo otherHeader = new SubscribeInfo();
        otherHeader.position = -1;
        otherHeader.setName("其他");

        for (SubscribeInfo info : newsList) {
            if (info.getName().contains(searchKeyword)) {
                realList.add(guessHeader);
                realList.add(info);
                newsList.remove(info);
                // Only the first match is moved, and breaking right after the remove avoids the
                // ConcurrentModificationException the for-each would throw on its next step.
                break;
            }
        }

        realList.add(otherHeader);
        realList.addAll(newsList);
        // Clears the old list object itself, so any other reference to it, such as displayList,
        // now sees it empty.
        newsList.clear();
        newsList = realList;
    }

    /**
     * Registers three codes; deleteObserver must unregister the same three.
     */
    @Override
    public void addObserver() {
        MessageDispatcher.getInstance().register(Integer.valueOf(65540), this);
        MessageDispatcher.getInstance().register(Integer.valueOf(65541), this);
        MessageDispatcher.getInstance().register(Integer.valueOf(131074), this);

    }

    @Override
    public void deleteObserver() {
        MessageDispatcher.getInstance().unregister(Integer.valueOf(65540), this);
        MessageDispatcher.getInstance().unregister(Integer.valueOf(65541), this);
        MessageDispatcher.getInstance().unregister(Integer.valueOf(131074), this);

    }

    @Override
    public void initParameter() {
        // The layout is set here first so that initView's findViewById calls find their views.
        setContentView(2130903064);
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("categoryid");
        categoryName = intent.getStringExtra("categoryname");
        // A missing extra gives 0, which selects the magazine query.
        categoryType = intent.getIntExtra("categorytype", 0);
        initFpp();
    }

    @Override
    public void initView() {
        topBar = (TopBar) findViewById(R.id.subcribe_head);
        topBar.setRightImgOnClickListener(new LocalNewsActionListener(this));
        topBar.setLeftImgOnClickListener(new LocalNewsBackListener(this));
        topBar.setTitle(categoryName);

        final ImageView searchClear = (ImageView) findViewById(R.id.delete);
        final ImageView searchImg = (ImageView) findViewById(R.id.search_img);
        final RelativeLayout searchBox = (RelativeLayout) findViewById(R.id.column_search_bg);

        searchClear.setOnClickListener(new ClearSearchListener(this));


        searchInput = (EditText) findViewById(R.id.subscription_search_txt);

        searchInput.addTextChangedListener(new SearchTextWatcher(this, searchClear, searchImg, searchBox));



        newsListView = (ListView) findViewById(R.id.subscription_list);

        newsListView.setOnItemClickListener(new LocalNewsItemClickListener(this));

        newsListView.setAdapter(new NewsListAdapter(this));

        // Runs last because refreshList needs the adapter installed above.
        loadCategoryData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The maps are static, so clearing them here releases the rows of this destroyed screen.
        categoryType = 0;
        subscribedViews.clear();
        subscribingViews.clear();
        subscribeApi.a();
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so update ignores messages from this point on.
        isResumed = false;
        subscribeApi.b();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        Log.d("newslog", "get reresh:" + isRefresh);
        // A pending refresh is consumed once and the flag cleared.
        if (isRefresh) {
            refreshList();
            isRefresh = false;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        Message message = (Message) data;
        switch (message.what) {
            case 65540:
                if (isResumed) {
                    String result = (String) message.obj;
                    Log.d("newslog", "subscribe:" + result + " " + message.arg1);
                    // Both views must exist for the row key, otherwise the message is dropped.
                    if (subscribingViews.get(message.arg1) == null || subscribedViews.get(message.arg1) == null) {
                        return;
                    }
                    // The row flips to the subscribed view whatever the result; only success
                    // touches preferences.
                    subscribingViews.get(message.arg1).setVisibility(View.INVISIBLE);
                    subscribedViews.get(message.arg1).setVisibility(View.VISIBLE);
                    if ("fail".equals(result)) {

                    } else if ("success".equals(result)) {
                        SharedPreferences settings = this.getSharedPreferences(this.getPackageName() + "_preferences",
                                MODE_PRIVATE);
                        // A missing count reads as 0, so the first success stores 1; a stored 4
                        // becomes 5.
                        int subscribeConut = settings.getInt("subscribedCount", 0);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("isSubscribe", true);
                        subscribeConut++;
                        editor.putInt("subscribedCount", subscribeConut).commit();// 订阅次数

                        Bundle bundle = message.getData();
                        if (bundle != null) {
                            int id = bundle.getInt("magazineid");
                            // The magazine is refreshed only if SubscribeItemDao reports its id as
                            // subscribed.
                            if (new SubscribeItemDao(LocalNewsActivity.this).isSubscribed(id)) {
                                MagazineManager.refreshMagazine(LocalNewsActivity.this, id);
                            }
                        }
                        isRefresh = false;
                        Log.d("newslog", "set is fresh false");

                    }
                }

                break;

            case 65541:
                if (isResumed) {
                    String result = (String) message.obj;
                    Log.d("newslog", "dissubscribe:" + result + " " + message.arg1);
                    if (subscribingViews.get(message.arg1) == null || subscribedViews.get(message.arg1) == null) {
                        return;
                    }
                    // GONE here, unlike INVISIBLE for 65540, removes the subscribing view from
                    // layout; the counter is updated without checking the result.
                    subscribingViews.get(message.arg1).setVisibility(View.GONE);
                    subscribedViews.get(message.arg1).setVisibility(View.VISIBLE);

                    SharedPreferences settings = this.getSharedPreferences(this.getPackageName() + "_preferences",
                            MODE_PRIVATE);
                    int disSubscribeConut = settings.getInt("disSubscribedCount", 0);
                    SharedPreferences.Editor editor = settings.edit();

                    editor.putBoolean("disSubscribe", true);
                    disSubscribeConut++;
                    editor.putInt("disSubscribedCount", disSubscribeConut).commit();// 退订次数
                    isRefresh = false;
                }
                break;
            // Only flips the row's views; the result is read but not used.
            case 131074:
                if (isResumed) {
                    if (subscribingViews.get(message.arg1) == null
                            || subscribedViews.get(message.arg1) == null) {
                        return;
                    }
                    subscribingViews.get(message.arg1).setVisibility(View.INVISIBLE);
                    subscribedViews.get(message.arg1).setVisibility(View.VISIBLE);
                    String result = (String) message.obj;
                }
                break;
        }
    }
}
