/*
 * Background thread that copies the product activity's static temp image into
 * "/sdcard/dcim/postcard/", passing true as the last argument.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import cn.evledex.subscribe.plugin.postcard.util.ImageUtils;

class ProductSaveThread extends Thread {
	final ProductPostcardActivity activity;

	ProductSaveThread(ProductPostcardActivity activity) {
		this.activity = activity;
	}

	public void run() {
		ImageUtils.copyImageToDir(this.activity,
				ProductPostcardActivity.tempImagePath, "/sdcard/dcim/postcard/", true);
	}
}
