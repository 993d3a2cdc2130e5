/*
 * A WebView whose fields hold the full-screen custom view state that BizWebChromeClient reads and
 * writes. initWebView installs the chrome, page and download clients and sets the page settings.
 * It must run before any page loads, because those clients use context, topBar and
 * customViewContainer from this view. The back key walks the page history unless a custom view is
 * covering the page.
 */
package cn.evledex.subscribe.plugin.biz.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import cn.evledex.subscribe.view.TopBar;

public class BizWebView extends WebView {

	public BizWebView(Context context) {
		super(context);
	}

	public BizWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BizWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Supplied through initWebView; the chrome client adds and removes the page's full-screen view
	 * here.
	 */
	FrameLayout customViewContainer;
	/**
	 * Set together with customView and used to notify the engine when that view is dismissed.
	 */
	WebChromeClient.CustomViewCallback customViewCallback;
	// full-screen view shown by the page (e.g. video), null when none is shown
	public View customView;
	private BizWebChromeClient chromeClient;
	private FrameLayout contentLayout;
	TopBar topBar;
	/**
	 * Must be an Activity; both initWebView and the chrome client cast it.
	 */
	Context context;
	static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT);

	/**
	 * Call once after construction; the cast just below throws ClassCastException if the context
	 * is not an Activity.
	 */
	public void initWebView(Context context, TopBar title, FrameLayout mContentView,
							FrameLayout mCustomViewContainer) {
		this.context = context;
		this.topBar = title;
		Activity activity = ((Activity) this.context);
		this.contentLayout = mContentView;
		this.customViewContainer = mCustomViewContainer;
		chromeClient = new BizWebChromeClient(this);
		setWebChromeClient(chromeClient);

		this.setDownloadListener(new BizDownloadListener(this));
		this.setWebViewClient(new BizWebViewClient(this));

		WebSettings webSettings = this.getSettings();
		// Pages are always fetched from the network and never served from the HTTP cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setBuiltInZoomControls(true);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Together with overview mode, the page is laid out at its own viewport width and then
		// zoomed out to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);

		webSettings.setJavaScriptEnabled(true);

		webSettings.setGeolocationEnabled(true);

		webSettings.setDomStorageEnabled(true);
	}

	/**
	 * @return whether a full-screen custom view is currently shown
	 */
	public boolean isCustomViewShown() {
		return (customView != null);
	}

	public void hideCustomView() {
		// chromeClient is only set by initWebView, so calling this earlier throws a
		// NullPointerException.
		chromeClient.onHideCustomView();
	}

	// Back key navigates the page history while no custom view is shown
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("BizPlugin", "onKeyDown=====================");
		if (keyCode == KeyEvent.KEYCODE_BACK && customView == null && canGoBack()) {
			goBack();
			return true;
		}
		// With a custom view shown or no history left, the key falls through to the default
		// WebView handling.
		return super.onKeyDown(keyCode, event);
	}

	public void setTopBar(TopBar topBar) {
		// Replaces the bar on which the page client starts and stops its loading indicator.
		this.topBar = topBar;
	}
}
