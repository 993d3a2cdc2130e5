/*
 * Click handler that forwards any click to the preview activity's openProduct, ignoring which view
 * was clicked.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;

class PreViewButtonClickListener implements android.view.View.OnClickListener {
	final PreViewPostcardActivity activity;

	PreViewButtonClickListener(PreViewPostcardActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.openProduct();
	}
}
