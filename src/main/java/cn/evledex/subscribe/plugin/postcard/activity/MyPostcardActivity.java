/*
 * Lists the postcard images saved in ContentStorage.postcardDir in a grid, or shows an empty
 * placeholder when there are none. loadPostcards runs from initView and again from onResume
 * whenever the static needRefresh flag has been raised. Each time images are found, it builds a
 * new CachedBitmapAdapter over the sorted file names. onDestroy clears that adapter's static
 * bitmap cache.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.plugin.postcard.adapter.CachedBitmapAdapter;
import cn.evledex.subscribe.utils.ContentStorage;
import cn.evledex.subscribe.view.TopBar;

import java.io.File;
import java.util.Arrays;
import java.util.Observable;

/**
 * 我的明信片
 */
@SuppressLint("SdCardPath")
public class MyPostcardActivity extends BaseActivity {

    /** 本地图片缓存 */
    CachedBitmapAdapter adapter;
    /** 列表 */
    private GridView gridView;
    /** 空列表 */
    private LinearLayout emptyLayout;
    /** 返回标题 */
    private TopBar topBar;
    /**
     * 判断是否需要重新加载明信片
     */
    public static boolean needRefresh = false;

    @Override
    public void update(Observable observable, Object data) {
    }

    @Override
    public void addObserver() {
    }

    @Override
    public void deleteObserver() {
    }

    /** 绑定控件 */
    private void bindViews() {
        gridView = (GridView) findViewById(R.id.grid_view);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setLeftImgOnClickListener(new MyPostcardFinishClickListener(this));
    }

    @Override
    public void initView() {
        setContentView(R.layout.mypostcard_main);
        bindViews();
        loadPostcards();

    }
    
    /**
     * 加载本地明信片
     */
    private void loadPostcards() {
    	// A missing directory is created so later saves have a place to go, and the empty view is
    	// shown at once.
    	File sdFileDir = new File(ContentStorage.postcardDir);
    	if (!sdFileDir.exists()) {
    		sdFileDir.mkdirs();
    		emptyLayout.setVisibility(View.VISIBLE);
    		if(adapter != null){
    			adapter.clearPaths();
    			adapter.notifyDataSetChanged();
    		}
    	} else {
    		// list returns null on an I/O error, so null and an empty array both lead to the empty
    		// view.
    		String[] imgPaths = sdFileDir.list(new JpgFilenameFilter(this));
    		if (imgPaths != null) {
    			// Sorting by file name gives a stable grid order on every reload, because list
    			// returns names in no guaranteed order.
    			Arrays.sort(imgPaths);
    		}
    		if (imgPaths == null || imgPaths.length == 0) {
    			emptyLayout.setVisibility(View.VISIBLE);
    			if(adapter != null){
    				adapter.clearPaths();
        			adapter.notifyDataSetChanged();
    			}
    		}else {
    			emptyLayout.setVisibility(View.GONE);
    			// A fresh adapter replaces the previous one on every successful load rather than
    			// updating it.
    			adapter = new CachedBitmapAdapter(this,imgPaths,ContentStorage.postcardDir);
    			gridView.setAdapter(adapter);
    			gridView.setOnItemClickListener(new OpenPostcardItemListener(this));
    		}
    	}
    }

    /**
     * 释放图片缓存
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.adapter != null) {
            // The cache is static on the adapter class, so it is cleared only if this screen ever
            // created an adapter.
            CachedBitmapAdapter.clearCache();
        }
    }

    @Override
    public void onClick(View view) {
    }

    /** 空方法 */
    @Override
    public void initParameter() {
    }

    /**
     * 需要时重新加载明信片
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(needRefresh){
        	// The flag is reset before reloading, so one request causes exactly one reload.
        	needRefresh = false;
        	loadPostcards();
        }
    }
}
