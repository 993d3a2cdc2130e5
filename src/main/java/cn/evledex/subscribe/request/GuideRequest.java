/*
 * Requests guide data with a JSON body filled in once at construction from the package name, a
 * fixed version and the cached screen image version.
 */
package cn.evledex.subscribe.request;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.utils.ScreenImageCache;

public class GuideRequest extends BaseRequest {
	String requestBody;
	String unusedStatus = "0";

	public GuideRequest(Context context, UploadCallback callback) {
		super(context, callback);
		requestBody = "{\"PackageName\":\"$packageName\",\"Version\":$version,\"GuideV\":$versionCode}";
		int code = ScreenImageCache.getScreenImageVersion(context);
		// $versionCode must be replaced before $version, since $version is its prefix; the other
		// order would turn "$versionCode" into "2Code".
		requestBody = requestBody.replace("$packageName", context.getPackageName()).replace("$versionCode", code + "").replace("$version", "2");
		url = ApiUrls.guideUrl;
	}

	@Override
	public String getBody() {
		return this.requestBody;
	}

	@Override
	public void onResponse() {
		super.onResponse();
	}

	@Override
	protected void init() {
	}
}
