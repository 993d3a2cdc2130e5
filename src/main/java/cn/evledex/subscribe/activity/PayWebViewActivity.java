/*
 * Hosts a payment web page inside a BizWebView. onCreate reads the page URL from the "data" extra
 * and wires the web view to the top bar and two frame layouts. It exposes a PayObject to page
 * scripts under the name "pay", enables JavaScript, and loads the URL with an extra Referer
 * header. Back presses and back key-down events both close the screen through closeActivity, and
 * the BaseActivity hooks are left empty.
 */
package cn.evledex.subscribe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.plugin.biz.ui.BizWebView;
import cn.evledex.subscribe.plugin.biz.utils.PayObject;
import cn.evledex.subscribe.view.TopBar;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class PayWebViewActivity extends BaseActivity {

	private BizWebView pay_webview;
	private TopBar top_bar;
	public static boolean isActive = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903057);

		Intent intent = getIntent();
		String url = intent.getStringExtra("data");
		top_bar = (TopBar) findViewById(R.id.paycallback_topbar);
		top_bar.setTitle("话费支付");
		top_bar.setLeftImgOnClickListener(new PayClickListener(this));
		FrameLayout wrap_content_view = (FrameLayout) findViewById(R.id.wrap_content_view);
		FrameLayout full_video_view = (FrameLayout) findViewById(R.id.full_video_view);
		pay_webview = (BizWebView) findViewById(R.id.pay_webview);
		pay_webview.initWebView(this, top_bar, wrap_content_view,full_video_view);
		// Scripts in the page reach PayObject's exposed methods through a global JavaScript object
		// named "pay".
		pay_webview.addJavascriptInterface(new PayObject(this, top_bar,
				pay_webview), "pay");

		pay_webview.getSettings().setJavaScriptEnabled(true);
		Map<String,String> header = new HashMap<String,String>();
		header.put("Referer", "appmail.mail.10086.cn");
		Log.e("pwa", url);
		pay_webview.loadUrl(url,header);
		// isActive is set only after loadUrl has been called.
		isActive = true;
	}

	final void closeActivity() {
		finish();
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	@Override
	public void addObserver() {


	}

	@Override
	public void deleteObserver() {


	}

	@Override
	public void initParameter() {


	}

	@Override
	public void initView() {


	}

	@Override
	public void onClick(View v) {


	}

	@Override
	public void update(Observable observable, Object data) {


	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down is consumed, so the screen closes once per press, and every other event
		// goes to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			closeActivity();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}


}
