/*
 * Hosts a WebView that opens either a password-recovery page or a registration page, chosen by the
 * "comefrom" intent extra, and sets a matching top-bar title. A loading dialog is shown at the
 * start of onCreate. The WebView and Chrome clients are both built with this activity, and
 * dismissLoadingDialog is the package-visible way to close that dialog. Tapping the top bar's left
 * image finishes the activity.
 */
package cn.evledex.subscribe.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.view.LoadingProgressDialog;
import cn.evledex.subscribe.view.TopBar;

import java.util.Observable;

public class AccountAlternativeActivity extends BaseActivity {
	WebView webView;

	private TopBar topBar;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_alternative);
		getLoadingDialog().show();
		String intentType = getIntent().getStringExtra("comefrom");
		topBar = (TopBar) findViewById(R.id.account_alternative_top_bar);
		topBar.setLeftImgOnClickListener(this);
		webView = (WebView) findViewById(R.id.account_alternative_wv);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Network images are blocked while pages load, and nothing in this class turns them back
		// on.
		webView.getSettings().setBlockNetworkImage(true);
		webView.setWebViewClient(new AccountWebViewClient(this));
		webView.setWebChromeClient(new AccountWebChromeClient(this));
		// A missing or unrecognised "comefrom" value loads no page, leaves the title unchanged and
		// leaves the dialog shown above untouched.
		if (!TextUtils.isEmpty(intentType)) {
			if (intentType.equals("forgotpw")) {
				topBar.setTitle("找回密码");
				webView.loadUrl("http://mail.example/s?func=umc:rdirectTo&optype=10&_fv=66");
			} else if (intentType.equals("register")) {
				topBar.setTitle("免费注册");
				webView.loadUrl("http://mail.example/s?func=umc:rdirectTo&optype=2&_fv=66");
			}
		}
	}

	private ProgressDialog loadingDialog;

	/**
	 * Builds the dialog on the first call and returns that same instance until
	 * dismissLoadingDialog clears the field.
	 */
	private Dialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = LoadingProgressDialog.showLoading(this, "加载中...",
					"");
		}
		return loadingDialog;
	}

	/**
	 * Dismisses and forgets the dialog only while it is showing, so a later getLoadingDialog call
	 * builds a new one. A dialog that exists but is hidden keeps its reference.
	 */
	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
	}

	@Override
	public void initParameter() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void addObserver() {

	}

	@Override
	public void deleteObserver() {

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
	public void update(Observable observable, Object data) {

	}

}
