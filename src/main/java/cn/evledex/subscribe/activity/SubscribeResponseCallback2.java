/*
 * Handles the server reply to the feeType 91 subscribe request. It parses the body as JSON and
 * stops unless ReturnCode is "0". It then walks ResultList and opens the pay web view for each
 * entry whose Code is 0, using that entry's WabpTransUrl and ColumnSubscribeActivity.requestCode.
 */
package cn.evledex.subscribe.activity;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.utils.ActivityNavigator;

class SubscribeResponseCallback2 implements UploadCallback {
	final SubscribeConfirmListener2 parent;
	SubscribeResponseCallback2(SubscribeConfirmListener2 parent) {
		this.parent = parent;
	}

	@Override
	public void onFinish(UploadEntity enitity) {
		Log.i("devuser", "enitttt===" + enitity.responseBody);
		// A body that fails to parse leaves result null, so the method does nothing beyond
		// printing the trace.
		JSONObject result = null;
		try {
			result = new JSONObject(enitity.responseBody);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String code;
		if (result != null) {
			try {
				// A missing ReturnCode and any code other than "0" both end processing here.
				code = result.getString("ReturnCode");
				if (!"0".equals(code)) {
					return;
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				return;
			}
			JSONArray resultList = null;
			try {
				resultList = result
						.getJSONArray("ResultList");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (resultList == null) {
				return;
			}
			// Each entry is parsed in its own try, so a malformed entry is skipped without
			// stopping later ones. Example: a ResultList holding one entry with Code 0 and one
			// with Code 3 opens exactly one pay page.
			for (int i = 0; i < resultList.length(); i++) {
				try {
					JSONObject recipientResults = (JSONObject) resultList
							.get(i);
					int id = recipientResults.getInt("ColumnId");
					int code2 = recipientResults.getInt("Code");
					if (code2 == 0) {
						String redirectUrl = recipientResults.getString("WabpTransUrl");
						ActivityNavigator.openPayWebView(
								parent.parent.activity,
								redirectUrl,
								ColumnSubscribeActivity.requestCode);
					}
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
			}
		}
		return;
	}
}
