package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;

class ProductClickListener implements android.view.View.OnClickListener {
	final ProductPostcardActivity activity;

	ProductClickListener(ProductPostcardActivity activity) {
		this.activity = activity;
	}

	/**
	 * All click routing lives in the activity's onClick, which receives the clicked view.
	 */
	public void onClick(View view) {
		this.activity.onClick(view);
	}
}
