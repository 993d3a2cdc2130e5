/*
 * Turns a click on the retry button into an onRetry call that carries the owning loading dialog.
 */
package cn.evledex.subscribe.view;

import android.view.View;

class RetryClickListener implements android.view.View.OnClickListener {
	final LoadingProgressDialog dialog;
	final OnRetryListener listener;
	
	RetryClickListener(LoadingProgressDialog dialog, OnRetryListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	public void onClick(View v) {
		this.listener.onRetry(this.dialog);		
	}
}
