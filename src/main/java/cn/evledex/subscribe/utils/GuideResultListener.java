package cn.evledex.subscribe.utils;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.request.GuideRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the screen image list reply ({"GuideV":n,"Imgs":[{"path":url},...]}). A newer version
 * than the one kept is remembered with its urls and becomes current, then the images of the
 * current version are downloaded for resultListener (told onFinish at once when there is none). completeListener hears "Success" or "Failed".
 */
final class GuideResultListener implements UploadCallback {
	final Context context;
	final ShareResultListener resultListener;
	final CompleteListener completeListener;

	GuideResultListener(Context context, ShareResultListener resultListener,
			CompleteListener completeListener) {
		this.context = context;
		this.resultListener = resultListener;
		this.completeListener = completeListener;
	}

	@Override
	public void onFinish(UploadEntity entity) {
		JSONObject result = ((GuideRequest) entity).result;
		if (result == null || result.optInt("ReturnCode", -1) != 0) {
			completeListener.onResult("Failed");
			return;
		}
		int version = result.optInt("GuideV", 0);
		JSONArray images = result.optJSONArray("Imgs");
		if (version > ScreenImageCache.getScreenImageVersion(context)
				&& images != null && images.length() > 0) {
			StringBuilder urls = new StringBuilder();
			for (int i = 0; i < images.length(); i++) {
				JSONObject image = images.optJSONObject(i);
				String path = image == null ? null : image.optString("path", null);
				if (path != null && path.length() > 0) {
					urls.append(path).append(";");
				}
			}
			ScreenImageCache.saveNetUrl(context, urls.toString(), version);
			ScreenImageCache.setScreenImageVersion(context, version);
		}
		completeListener.onResult("Success");
		if (ScreenImageCache.getNetUrl(context,
				ScreenImageCache.getScreenImageVersion(context)).length() == 0) {
			// no list to download: nothing more will be reported
			resultListener.onFinish();
			return;
		}
		ScreenImageCache.downloadScreenImages(context, resultListener);
	}
}
