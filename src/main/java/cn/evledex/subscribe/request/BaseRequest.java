/*
 * Base for the app's HTTP requests on top of UploadEntity. Subclasses set url and the body, and
 * this class fills the common device and session headers. onResponse keeps the raw body and parses
 * it into result. On ReturnCode 106 it starts a re-sync with the stored account. Subclasses call
 * super.onResponse first and then read result, setting success, returnCode, errorMessage and
 * loading themselves.
 */
package cn.evledex.subscribe.request;

import android.content.Context;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.model.NamedEntity;
import cn.evledex.subscribe.utils.DeviceInfo;
import cn.evledex.subscribe.utils.SyncScheduler;
import cn.evledex.subscribe.utils.SessionUserPrefs;

import org.json.JSONObject;

public abstract class BaseRequest extends UploadEntity {

	public Context context;
	public boolean success = false;
	public JSONObject result;
	public String returnCode = "";
	public String errorMessage = "";
	public boolean loading = false;
	/** The reply body, as received. */
	public String response;

	public BaseRequest(Context context, UploadCallback callback) {
		super(callback);
		this.context = context;
	}

	/**
	 * Session values are read from SessionUserPrefs each time prepare runs, so the headers follow
	 * whichever session is current at that moment.
	 */
	@Override
	protected void prepare() {
		headers.put("Protocol", "1.0");
		headers.put("User-Agent", DeviceInfo.deviceInfo);
		headers.put("PID", "android");
		headers.put("DeviceID", DeviceInfo.getDeviceId2(context));
		headers.put("SdkVersion", DeviceInfo.sdkVersion);
		headers.put("ScreenResolution", DeviceInfo.getDeviceResolution(context));
		headers.put("ScreenDensity", DeviceInfo.getDeviceDensity(context));
		headers.put("AppVersionCode", DeviceInfo.getAppVersionCode(context));

		headers.put("SID", SessionUserPrefs.getSessionUserSid(context));
		headers.put("RMKEY", SessionUserPrefs.getSessionUserRmkey(context));
		headers.put("PartID", SessionUserPrefs.getSessionUserPartid(context));
		headers.put("UserNum", SessionUserPrefs.getSessionUserName(context));
	}

	@Override
	public void onResponse() {
		response = responseBody;
		try {
			if (responseBody != null) {
				try {
					// result is assigned before ReturnCode is read, so subclasses still get the
					// parsed JSON when that key is missing and getString throws.
					result = new JSONObject(responseBody);
					// This local shadows the returnCode field, which is left for subclasses to
					// set.
					String returnCode = result.getString("ReturnCode");
					Log.i("BaseEntity", "returnCode:" + returnCode);
					// session expired: re-sync with the stored account
					if ("106".equals(returnCode) && context != null) {
						AccountDao accountDao = new AccountDao(context);
						NamedEntity entity = accountDao.getAccount();
						// The stored account keeps the user number in title and the rmKey in
						// description. A null account makes this throw and lands in the catch
						// below, where it is only logged.
						String userNumber = entity.title;
						String rmKey = entity.description;
						if (userNumber != null && rmKey != null) {
							SyncScheduler.sendSyncRequest(context, userNumber, rmKey, false);
						}
					}
				} catch (Exception e) {
					Log.i("BaseEntity", "decodeReceiveData error:" + e.getMessage());
				}
			}
		} catch (Throwable e) {
			throw e;
		}
	}

	public JSONObject getResult() {
		return result;
	}

}
