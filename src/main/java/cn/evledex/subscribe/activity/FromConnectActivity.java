/*
 * Lists the subscriptions of one category and keeps that list current. The categorytype extra
 * chooses service or subscribe. initParameter loads the rows from SubscribeDbAdapter and builds a
 * ServiceListAdapter over the same subscribes list; later reloads clear and refill that list in
 * place, so the adapter sees new data after notifyDataSetChanged. update() handles seven
 * dispatcher message types, most by refreshing the list, while one starts a CheckColumnUpdateTask.
 * Static fields carry the scroll position and a pending-refresh flag across instances.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.adapter.ServiceListAdapter;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.FilterType;
import cn.evledex.subscribe.model.MixedInfo;
import cn.evledex.subscribe.update.CheckColumnUpdateTask;
import cn.evledex.subscribe.view.LoadingProgressDialog;
import cn.evledex.subscribe.view.TopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class FromConnectActivity extends BaseActivity {

    private ListView listView;
    private TopBar topBar;

    private String categoryName;
    private static int categoryType;
    /**
     * Read in setupListeners to restore the list's scroll position.
     */
    public static int scrollPosition = 0 ;
    public static int scrollOffset = 0 ;

    private ServiceListAdapter adapter;
    /**
     * Set on pause so the next resume reloads the list. It is public and static, so other code can
     * set it as well.
     */
    public static boolean pendingRefresh = false;

    SubscribeDbAdapter subscribeDao;

    List<MixedInfo> subscribes = new ArrayList<MixedInfo>();

    public static boolean foreground = false;

    private FilterType category;

    private Handler handler = new FromConnectHandler(this);

    /**
     * Clears subscribes in place rather than replacing it, because the adapter holds this same
     * list object. category must already be set, so this runs only after initParameter has chosen
     * it.
     */
    private void loadSubscribes() {
        if (subscribeDao == null) {
            subscribeDao = new SubscribeDbAdapter(this);
        }

        subscribes.clear();

        //是否把有更新的排在前面
        SharedPreferences sharedPreferences = getSharedPreferences("setting_preferences", Context.MODE_PRIVATE);
        // Passed to the DAO, which decides whether rows with updates come first.
        boolean isSort = sharedPreferences.getBoolean("orderBysort", false);

        ArrayList<MixedInfo> sourceSubscribes = new ArrayList<MixedInfo>();
        subscribeDao.loadSubscribes(sourceSubscribes, isSort);

        for (MixedInfo s : sourceSubscribes) {
            // Rows whose filterType differs from this screen's category are dropped.
            if (category.equals(s.filterType)) {
                // two fixed column ids are left out of this list
                if(s.id2 != 38486 &&   s.id2 != 38284)
                subscribes.add(s);
            }
        }
    }

    private void setupListeners() {
        topBar.setLeftImgOnClickListener(new FromConnectCloseListener(this));
        listView.setOnScrollListener(new FromConnectScrollListener(this));
        listView.setAdapter(adapter);

        // Scrolls to the saved row and pixel offset after the adapter is attached.
        listView.setSelectionFromTop(scrollPosition, scrollOffset);
    }

    /**
     * The adapter is built only if missing, then the data is reloaded and the adapter notified.
     */
    private void refreshList() {
        if (adapter == null) {
            adapter = new ServiceListAdapter(this, subscribes, category, handler);
        }
        loadSubscribes();
        adapter.notifyDataSetChanged();

    }
    public void startSync() {
        CheckColumnUpdateTask task = new CheckColumnUpdateTask(this, false);
        task.execute();
    }

    @Override
    public void addObserver() {
        MessageDispatcher.getInstance().register(65539,this);
        MessageDispatcher.getInstance().register(65540,this);
        MessageDispatcher.getInstance().register(65541,this);
        MessageDispatcher.getInstance().register(65554,this);
        MessageDispatcher.getInstance().register(65561,this);
        MessageDispatcher.getInstance().register(65536,this);
        MessageDispatcher.getInstance().register(83886080,this);

    }
    ProgressDialog progressDialog;
    protected Dialog showCancelingDialog() {
        // Dismisses any dialog still showing before opening a new one, so only one canceling
        // dialog is on screen.
        if (progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        progressDialog = LoadingProgressDialog.show(this, "正在取消订阅，请稍候...", "");
        return progressDialog;
    }

    @Override
    public void deleteObserver() {
        MessageDispatcher.getInstance().unregister(65539 ,this);
        MessageDispatcher.getInstance().unregister(65540,this);
        MessageDispatcher.getInstance().unregister(65541 ,this);
        MessageDispatcher.getInstance().unregister(65554,this);
        MessageDispatcher.getInstance().unregister(65561,this);
        MessageDispatcher.getInstance().unregister(65536,this);
        MessageDispatcher.getInstance().unregister(83886080,this);

    }

    @Override
    public void initParameter() {
        // The layout is set here, before initView runs its findViewById calls.
        setContentView(2130903147);
        Intent i = getIntent();
        categoryName = i.getStringExtra("categoryname");
        categoryType = i.getIntExtra("categorytype", 0);
        // 2 selects SERVICE. Any other value, including the default 0 when the extra is missing,
        // selects SUBSCRIBE.
        if (categoryType == 2)
            category = FilterType.SERVICE;
        else
            category = FilterType.SUBSCRIBE;

        loadSubscribes();

        if (adapter == null) {
            adapter = new ServiceListAdapter(this, subscribes, category, handler);
        }
    }

    @Override
    public void initView() {
        listView = (ListView) this.findViewById(R.id.addpage_listview);
        topBar = (TopBar) this.findViewById(R.id.addpage_topbar);
        topBar.setTitle(categoryName);

        setupListeners();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onPause() {
        foreground = false;
        // Marks the list stale so onResume reloads it.
        pendingRefresh = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
        // The reload happens only after a pause, not on the first resume after creation.
        if (pendingRefresh) {
            refreshList();
            pendingRefresh = false;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        Message message = (Message) data;
        switch (message.what) {
            case 65536:
                Log.d("YuMailFragment", "排序更新完成");
                refreshList();
                break;
            case 65539:
                Log.d("YuMailFragment", " 同步订阅关系完毕");
                refreshList();
                break;
            case 65540:
                Log.d("YuMailFragment", " 加订阅栏目后同步栏目订阅时间");
                // Runs a sync task instead of refreshing; a later message triggers the refresh.
                startSync();
                break;
            case 65541:
                Log.d("YuMailFragment", "取消订阅栏目完毕");
                // Tells the handler first, then reloads the list.
                handler.sendEmptyMessage(65538);
                refreshList();
                break;
            case 65554:
                Log.d("YuMailFragment", "栏目更新完毕");
                refreshList();
                break;
            case 65561:
                Log.d("YuMailFragment", "杂志更新完毕");
                refreshList();
                break;
            case 83886080:
                refreshList();
                break;
            default:
                break;
        }

    }
}
