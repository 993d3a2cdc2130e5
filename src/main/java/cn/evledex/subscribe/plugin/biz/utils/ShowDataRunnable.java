/*
 * Runs on the UI thread and calls the page's appResultFun.showData with the response text inserted
 * verbatim as the argument, so the text must be a valid JavaScript expression such as a JSON
 * object.
 */
package cn.evledex.subscribe.plugin.biz.utils;

class ShowDataRunnable implements Runnable {
	
	final PayResultCallback callback;
	
	final String data;

	ShowDataRunnable(PayResultCallback callback, String data) {
		this.callback = callback;
		this.data = data;
	}
	
	public void run() {
		callback.payObject.webView.loadUrl("javascript:appResultFun.showData("
				+ data + ")");
	}
}
