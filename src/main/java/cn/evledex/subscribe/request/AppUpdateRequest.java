/*
 * Asks the server whether a newer build of the running app exists. The constructor builds a JSON
 * body from this app's package name, version code and account name. After the base handler runs,
 * onResponse copies the reply fields into public fields that the caller reads afterwards.
 */
package cn.evledex.subscribe.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.utils.AccountUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateRequest extends BaseRequest {
	public String packageName;
	public int versionCode;

	public String downloadUrl;
	public String level;
	public JSONObject body;
	/**
	 * -1 and the empty strings mark values not yet read from a reply, and they stay that way when
	 * result is null.
	 */
	public int returnCode3 = -1;
	public int fpFlag = -1;
	public String fixLog = "";
	public String fileSize = "";

	public AppUpdateRequest(Context context, String url,
			UploadCallback callback) {
		super(context, callback);
		this.url = url;
		initBody();
	}

	@Override
	protected void init() {

	}

	@Override
	public String getBody() {
		return body.toString();
	}

	@Override
	public void onResponse() {
		super.onResponse();
		// Fields are read in order, and a missing key throws and stops there. With no "fp" key,
		// returnCode3, downloadUrl and level are set, while fpFlag, fixLog and fileSize keep their
		// defaults.
		if (result != null) {
			try {
				System.out
						.println("decodeReceiveData===========================");
				returnCode3 = result.getInt("ReturnCode");
				downloadUrl = result.getString("url");
				level = result.getString("lv");
				fpFlag = result.getInt("fp");
				fixLog = result.getString("fixLog");
				fileSize = result.getString("fileSize");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	protected void initBody() {
		// Must run before the body is filled, since the body uses packageName and versionCode. If
		// the lookup fails they stay null and 0.
		loadPackageInfo();
		try {
			body = new JSONObject();
			body.put("apn", packageName);
			body.put("avc", versionCode);
			body.put("acn", AccountUtils.getAccountName(context));

			Log.i("CheckForAppUpdateEntity", "packageName ="
					+ packageName);
			Log.i("CheckForAppUpdateEntity", "versionCode ="
					+ versionCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void loadPackageInfo() {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			packageName = pi.packageName;
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

}
