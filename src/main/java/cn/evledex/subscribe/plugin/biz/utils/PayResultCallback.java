/*
 * Receives the finished status request and hands its response body to ShowDataRunnable through
 * runOnUiThread, because WebView.loadUrl must run on the UI thread; the context must be an
 * Activity.
 */
package cn.evledex.subscribe.plugin.biz.utils;

import android.app.Activity;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

class PayResultCallback implements UploadCallback{
	
	final PayObject payObject;
	
	PayResultCallback(PayObject payObject) {
		this.payObject = payObject;
	}

	@Override
	public void onFinish(UploadEntity uploadEntity) {
		final String data = uploadEntity.responseBody;
		Log.i("PayOrder", "data===" + data);
		
		((Activity) payObject.context).runOnUiThread(new ShowDataRunnable(this, data));
	}

}
