/*
 * Connects one BizWebView to the browser engine's chrome callbacks. It reflects page load progress
 * and the page title onto the hosting Activity, asks the user before granting location access, and
 * swaps the web view for a full-screen custom view such as video playback. onShowCustomView fills
 * the customView, customViewContainer and customViewCallback fields of the BizWebView, and
 * onHideCustomView clears them. The web view's initWebView must therefore have set an Activity
 * context and a container before the page triggers any of these callbacks.
 */
package cn.evledex.subscribe.plugin.biz.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BizWebChromeClient extends WebChromeClient {

    final BizWebView webView;

    BizWebChromeClient(BizWebView webView) {
        super();
        this.webView = webView;
    }

	private View loadingView;

	@Override
	public Bitmap getDefaultVideoPoster() {
		return super.getDefaultVideoPoster();
	}

	@Override
	public View getVideoLoadingProgressView() {
		// Inflated on the first request and cached, so every later call returns the same view
		// instance.
		if (loadingView == null) {
			loadingView = LayoutInflater.from(webView.context).inflate(2130903162,
					null);
		}
		return loadingView;
	}

	// asks the user about each geolocation request without remembering the answer
	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin,
												   final GeolocationPermissions.Callback callback) {
		new AlertDialog.Builder(webView.context)
				.setMessage(origin + " wants to use your location.")
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						// A dialog dismissed without pressing a button counts as a denial, so the
						// engine's request is answered on each of the three paths.
						callback.invoke(origin, false, false);
					}
				})
				.show();
	}

	/**
	 * The window progress scale runs from 0 to 10000 while WebView reports 0 to 100, so a value of
	 * 50 becomes 5000. The cast requires the web view's context to be an Activity.
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {

		((Activity) webView.context).getWindow().setFeatureInt(
				Window.FEATURE_PROGRESS, newProgress * 100);

	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		((Activity) webView.context).setTitle(title);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// The web view is hidden before the check, so this happens even when the new custom view
		// is refused below.
		webView.setVisibility(View.GONE);
		if (webView.customView != null) {
			// Only one custom view may be shown at a time, so a second one is refused by telling
			// the engine it is already hidden.
			callback.onCustomViewHidden();
			return;
		}
		webView.customViewContainer.addView(view);
		webView.customView = view;
		// The callback is kept so onHideCustomView can tell the engine when the full-screen view
		// is dismissed.
		webView.customViewCallback = callback;
		webView.customViewContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHideCustomView() {
		Log.i("BizPlugin", "onHideCustomView11111");
		// Calling this with nothing shown does nothing, so the back handler and the engine may
		// both call it.
		if (webView.customView != null) {

			webView.customView.setVisibility(View.GONE);

			webView.customViewContainer.removeView(webView.customView);
			webView.customView = null;
			webView.customViewContainer.setVisibility(View.GONE);
			// Relies on the callback stored by onShowCustomView, which is set whenever customView
			// is non-null.
			webView.customViewCallback.onCustomViewHidden();

			// Show the content view.
			webView.setVisibility(View.VISIBLE);

			Log.i("BizPlugin", "onHideCustomView2222222");
		}
	}
}
