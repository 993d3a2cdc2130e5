/*
 * Receives the finished template request, parses its response body into categories held in a
 * static list on the main activity and saved through its data manager, then posts a list refresh
 * to the UI thread.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.text.TextUtils;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.plugin.postcard.model.DeviceParamsRequest;
import cn.evledex.subscribe.plugin.postcard.util.TemplateJsonParser;

class PostcardDataCallback implements UploadCallback {
	final PostcardMainActivity activity;

	PostcardDataCallback(PostcardMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish(UploadEntity entity) {
		String responseBody = ((DeviceParamsRequest) entity).responseBody;
		// On a null or empty body the previous list stays and nothing is saved, but the refresh
		// still runs.
		if (!TextUtils.isEmpty(responseBody)) {
			PostcardMainActivity.postcardList = TemplateJsonParser.parseCategories(responseBody);
			this.activity.dataManager.saveCategories(PostcardMainActivity.postcardList);
		}

		this.activity.runOnUiThread(new PostcardListUpdater(this));
	}
}
