/*
 * Hosts a BizWebView for a menu item's web page. onCreate reads the url and columnName extras that
 * BizItemClickHandler puts in the intent and sets up the view with the top bar and two frame
 * layouts. It then exposes a PayObject to page scripts as "pay" and loads the page. Back unwinds a
 * custom view first, then web history, and only then tears the view down and finishes. The
 * BaseActivity hooks have empty bodies, so all setup happens in onCreate.
 */
package cn.evledex.subscribe.plugin.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.plugin.biz.ui.BizWebView;
import cn.evledex.subscribe.plugin.biz.utils.PayObject;
import cn.evledex.subscribe.plugin.biz.utils.PayResultHandler;
import cn.evledex.subscribe.view.TopBar;

import java.util.Observable;

public class BizWebViewActivity extends BaseActivity {
	private BizWebView webView;
	private LinearLayout container;
	private TopBar topBar;

	@Override
	public void initParameter() {
	}

	final void navigateBack() {
		if (webView.isCustomViewShown()) {
			webView.hideCustomView();
		} else {
			Log.i("liaoguang", "inCustomView()======null");
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				// The view is removed from its container and emptied before destroy is called on
				// it.
				container.removeView(webView);
				webView.removeAllViews();
				webView.setVisibility(View.GONE);
				webView.destroy();
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		navigateBack();
	}

	@Override
	public void initView() {
	}

	@Override
	public void update(Observable observable, Object data) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_biz_webview);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String title = intent.getStringExtra("columnName");
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setTitle(title);
		topBar.setLeftImgOnClickListener(new BizWebViewClickListener(this));
		FrameLayout contentView = (FrameLayout) findViewById(R.id.rl_content);
		FrameLayout fullLayout = (FrameLayout) findViewById(R.id.fullscreen_custom_content);
		container = (LinearLayout) findViewById(R.id.ll_webview_container);
		webView = (BizWebView) findViewById(R.id.wv_webview);
		webView.initWebView(this, topBar, contentView, fullLayout);
		// Registered before loadUrl so the interface already exists when the first page loads.
		webView.addJavascriptInterface(new PayObject(this, topBar, webView),"pay");
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void addObserver() {
	}

	@Override
	public void deleteObserver() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only request code 0 is handed to PayResultHandler; other results are ignored.
		case 0:
			PayResultHandler.handleActivityResult(requestCode, resultCode, data, this, webView);
			break;
		default:
			break;
		}
	}
}
