/*
 * Click handler that closes the preview screen by finishing its activity.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;

class PreViewCloseClickListener implements android.view.View.OnClickListener {
	final PreViewPostcardActivity activity;

	PreViewCloseClickListener(PreViewPostcardActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.finish();
	}
}
