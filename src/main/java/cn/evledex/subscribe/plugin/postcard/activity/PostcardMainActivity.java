/*
 * Main postcard screen: shows the template categories in a grid and loads them from a
 * device-parameter request on a background thread. The category list is held in the static
 * postcardList so the preview screen can read templates by category index. initView clears that
 * list and starts the request. onCreate then sets up the layout and adapter again and fills the
 * adapter with the current list through PostcardDao. The image loader singleton is shut down in
 * onDestroy.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.PostcardDao;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.plugin.postcard.adapter.PostcardListAdapter;
import cn.evledex.subscribe.plugin.postcard.image.ImageLoader;
import cn.evledex.subscribe.plugin.postcard.model.DeviceParamsRequest;
import cn.evledex.subscribe.plugin.postcard.model.TemplateCategory;
import cn.evledex.subscribe.utils.RemindPrefs;
import cn.evledex.subscribe.view.TopBar;

import java.util.List;
import java.util.Observable;

/**
 * 电子明信片主界面
 * 
 */
public class PostcardMainActivity extends BaseActivity {

	/**
	 * 默认显示
	 */
	public static boolean firstLaunch = true;

	/**
	 * 模板来自服务器时按网址加载图片；否则按名字取本地 drawable 资源
	 */
	public static boolean loadFromNetwork = true;
	
	/**
	 * 明信片数据队列
	 */
	public static List<TemplateCategory> postcardList = null;
	
	/**
	 * 明信片展示列表
	 */
	private GridView gridView;
	/**
	 * 数据管理类
	 */
	PostcardDao dataManager;
	/**
	 * 适配器
	 */
	PostcardListAdapter adapter;
	/**
	 * 标题
	 */
	private TopBar topBar;
	/**
	 * 加载进度条
	 */
	ProgressBar progressBar;
	/**
	 * 进度提示
	 */
	TextView tipText;
	/**
	 * 错误空界面
	 */
	LinearLayout emptyLayout;

	/**
	 * 绑定页面UI
	 * 
	 */
	private void bindViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressspinner);
		tipText = (TextView) findViewById(R.id.tipText);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		gridView = (GridView) findViewById(R.id.grid_view);
		topBar = (TopBar) findViewById(R.id.topbar);
	}

	/**
	 * 设定展示控件参数
	 * 
	 */
	private void setupList() {
		// A new adapter is created each time this runs, and it replaces the grid's previous
		// adapter.
		adapter = new PostcardListAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new PostcardItemClickListener(this));
		topBar.setLeftImgOnClickListener(new PostcardMainFinishClickListener(this));
		topBar.setRightImgOnClickListener(new OpenMyPostcardClickListener(this));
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

	/**
	 * 初始化页面
	 * 
	 */
	@Override
	public void initView() {
		setContentView(R.layout.postcard_main);
		
		// Clearing keeps the shared list object but empties it, so stale categories from an
		// earlier visit are not shown before the new request answers.
		if (postcardList != null) {
			postcardList.clear();
		}
		
		bindViews();
		setupList();
		// The callback receives the request result; the request itself runs on a plain thread so
		// the UI thread is not blocked by network work.
		DeviceParamsRequest deviceInfoRequest = new DeviceParamsRequest(this, "",
				new PostcardDataCallback(this));

		// 提交请求
		final RequestTask requestTask = new RequestTask(deviceInfoRequest);

		new Thread(new TaskRunnable(this, requestTask)).start();
	}


	/**
	 * 按钮响应事件
	 * 
	 */
	@Override
	public void onClick(View view) {
	}

	/**
	 * 默认
	 * 
	 */
	@Override
	public void initParameter() {

	}

	/**
	 * 重载onCreate方法
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// dataManager is created before super.onCreate, whose initView starts the request that
		// PostcardDataCallback answers with it; an answer that came in the meantime stays listed.
		dataManager = new PostcardDao(this);
		super.onCreate(savedInstanceState);
		// This sets up the layout again after super.onCreate has run initView, so the views and
		// adapter used afterwards are the ones created here.
		setContentView(R.layout.postcard_main);
		
		bindViews();
		setupList();
		// Clears the postcard reminder flag once the user has opened this screen.
		RemindPrefs.setPostCardRemind(this, false);
		// Passes the current shared list, which may be null or still empty, to the DAO and to the
		// new adapter.
		dataManager.updatePostcards(postcardList);
		adapter.setItems(postcardList);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 销毁时释放图片加载器
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// ImageLoader is a per-application singleton obtained with getInstance, so shutting it
		// down here stops it for every user of that instance.
		ImageLoader.getInstance(this).shutdown();
	}
	
	/**
	 * 显示主界面
	 */
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	/**
	 * 停止时刷新列表
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Refreshes the grid so that changes made to the shared list are drawn when the screen
		// returns.
		adapter.notifyDataSetChanged();
	}

}
