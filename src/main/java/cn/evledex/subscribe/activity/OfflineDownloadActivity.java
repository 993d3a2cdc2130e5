/*
 * Shows the offline download task list and switches the screen between a management view and a
 * cancel-all view. onResume fills the adapter when it is empty and picks the mode from the task
 * count. With no tasks it shows the tip text and the manage button opens the offline manager. With
 * tasks it shows the list, turns the button into a cancel-all button, and binds to and starts
 * DownloadRssService if no binder is held yet. Every use of downloadBinder is null-checked, and
 * the binding made in onResume is released in onDestroy.
 */
package cn.evledex.subscribe.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.evledex.calendar.util.UiHelper;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.download.controller.ControllerManager;
import cn.evledex.subscribe.adapter.OfflineDownloadListAdapter;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.service.DownloadRssService;
import cn.evledex.subscribe.service.DownloadServiceBinder;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.view.TopBar;

import java.util.Observable;

public class OfflineDownloadActivity extends BaseActivity {

    /**
     * 下载管理进入按钮
     */
    public Button manageButton;

    /**
     * 取消下载按钮
     */
    public Button cancelButton;

    /**
     * 下载列表
     */
    public ListView downloadListView;

    /**
     * 下载列表的适配器
     */
    public OfflineDownloadListAdapter downloadAdapter;

    /**
     * 下载服务的驱动类
     */
    public DownloadServiceBinder downloadBinder = null;

    /**
     * 管理
     */
    public final String manageText = "管理";

    /**
     * 全部取消
     */
    public final String cancelAllText = "全部取消";

    private TopBar topBar;

    /**
     * 提示文本
     */
    private TextView tipView;

    /**
     * 是否是离线管理
     */
    private boolean isManagerMode;

    /**
     * 是否已绑定下载服务
     */
    private boolean isServiceBound = false;

    @Override
    public void addObserver() {
        // Uses the same message code that update() handles, and deleteObserver must unregister
        // this same code.
        MessageDispatcher.getInstance().register(Integer.valueOf(65605),this);
    }

    @Override
    public void deleteObserver() {
        MessageDispatcher.getInstance().unregister(Integer.valueOf(65605), this);
    }

    /**
     * Until a binder has been assigned, the interval is dropped without effect.
     */
    public void setDownloadInterval(int s) {
        if (downloadBinder != null) {
            downloadBinder.setDownloadInterval(s);
        }
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		//解除绑定下载离线服务
		if(isServiceBound){
			unbindService(serviceConnection);
			isServiceBound = false;
		}
	}

	@Override
    protected void onResume() {
        super.onResume();
        // initDownloadViews normally creates the adapter; this fallback covers the case where it
        // is still null.
        if(downloadAdapter == null){
        	 downloadAdapter = new OfflineDownloadListAdapter(this, this);
        }
        // The reload runs only when the list is empty, so resuming with tasks already shown does
        // not query again. For example, after a reload that finds 0 tasks, the next check selects
        // manager mode.
        if (downloadAdapter.getCount() == 0) {
            downloadAdapter.reloadTasks();
            downloadAdapter.notifyDataSetChanged();
        }
        //判断后台是否有下载任务
        if (downloadAdapter.getCount() == 0) {
            // In manager mode onManageClick opens the offline manager instead of stopping
            // downloads.
            isManagerMode = true;
            downloadListView.setVisibility(View.INVISIBLE);
            tipView.setVisibility(View.VISIBLE);
            manageButton.setText(manageText);
            manageButton.setPadding(0, 0, 0, 0);
            manageButton.setBackgroundResource(2130838371);
        } else {
            isManagerMode = false;
            manageButton.setText(cancelAllText);
            // The longer cancel-all label gets 8 dp of horizontal padding on each side, which the
            // plain manage label does not.
            manageButton.setPadding(UiHelper.dpToPx(this, 8.0F), 0, UiHelper.dpToPx(this, 8.0F), 0);
            manageButton.setBackgroundResource(2130838305);
            downloadListView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.INVISIBLE);
        }
        // isServiceBound is set right after bindService, so later onResume calls do not bind a
        // second time.
        if (!isServiceBound && (downloadBinder == null) && (downloadAdapter.getCount() > 0)) {
            Intent intent = new Intent(OfflineDownloadActivity.this,DownloadRssService.class);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            isServiceBound = true;
            // The service is started as well as bound, so it keeps running after onDestroy unbinds
            // it.
            Intent intent1 = new Intent(OfflineDownloadActivity.this, DownloadRssService.class);
            intent1.setAction("cn.evledex.mpost.offlinedownload");
            intent1.setPackage(getPackageName());
            startService(intent1);// 开启下载服务
            Log.v("OfflineDownloadActivity", "onResume...mBinder!=null");
        }
    }

    private ServiceConnection serviceConnection = new DownloadServiceConnection(this);
    
    /**
     * initView's findViewById calls depend on this layout having been set first.
     */
    @Override
    public void initParameter() {
    	setContentView(2130903215);
    }

    private void initDownloadViews() {
        manageButton = (Button) findViewById(R.id.offline_manager_btn);
        cancelButton = (Button) findViewById(R.id.cancel_offline_btn);
        manageButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        downloadListView = (ListView) findViewById(R.id.offline_download_lv);
        downloadAdapter = new OfflineDownloadListAdapter(this, this);
        downloadListView.setAdapter(downloadAdapter);
        downloadListView.setOnItemClickListener(new DownloadListItemClickListener(this));
    }

    @Override
    public void initView() {
        topBar = (TopBar) findViewById(R.id.offline_download_topbar);
        tipView = (TextView) findViewById(R.id.offline_msg);
        topBar.setLeftImgOnClickListener(this);
        initDownloadViews();
    }

    /**
     * 关闭离线服务
     */
    private void stopDownloadService() {
        if (downloadBinder != null) {
            downloadBinder.startOfflineDownload();
        }
        // finish() runs after the stop request, whether or not a binder was held.
        Intent intent = new Intent(OfflineDownloadActivity.this, DownloadRssService.class);
        stopService(intent);
        finish();
    }

    /**
     * 取消一个栏目的离线下载
     */
    public void cancelDownload(int columnId) {
        // The controller marks the column as canceled and drops its id, then the adapter redraws
        // from the updated state.
        ControllerManager manager = ControllerManager.getInstance(this);
        manager.syncCanceled(0, columnId);
        manager.removeColumnId(columnId);
        downloadAdapter.refreshView();
    }

    private void onManageClick() {
        if (isManagerMode) {
            ActivityNavigator.openOfflineManager(this);
        } else {
            stopDownloadService();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The back arrow and the cancel button both just close the screen.
        case R.id.topbar_leftImg:
        case R.id.cancel_offline_btn:
            finish();
            break;
        case R.id.offline_manager_btn:
            onManageClick();
            break;
        default:
            break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
    	// data is cast to Message without a check, and only the registered code refreshes the
    	// list.
    	Message message = (Message)data;
        switch (message.what) {
        case 65605:
            downloadAdapter.refreshView();
            break;
		default:
			break;
        }
    }

}
