/*
 * Second click handler on the preview screen, with the same effect as the first: it calls
 * openProduct.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;

class PreViewSecondButtonClickListener implements
		android.view.View.OnClickListener {
	final PreViewPostcardActivity activity;

	PreViewSecondButtonClickListener(PreViewPostcardActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.openProduct();
	}
}
