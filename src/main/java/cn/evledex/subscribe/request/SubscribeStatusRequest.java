/*
 * Asks the server which column ids have no subscription record for the session user, then can
 * subscribe to those by default. getBody sends the user name and the comma-joined ids. onResponse
 * collects each CId whose HaveSubRecord is 0. subscribeDefault, called after onResponse, writes
 * those ids to SubscribeDbAdapter and SubscribeCacheUtil.
 */
package cn.evledex.subscribe.request;

import android.content.Context;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.utils.SubscribeCacheUtil;
import cn.evledex.subscribe.utils.SessionUserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeStatusRequest extends BaseRequest {
	private List<Integer> cIds = new ArrayList<Integer>();
	private List<Integer> noSubRecordIds = new ArrayList<Integer>();
	
	public SubscribeStatusRequest(Context context,ArrayList<Integer> cIds,
			UploadCallback callback) {
		super(context, callback);
		// Stores the caller's list itself rather than a copy, so later changes by the caller show
		// up in the body.
		this.cIds = cIds;
	}

	@Override
	protected void init() {
		url = ApiUrls.subscribeStatusUrl;
		Log.v("YuMailEntity", "this.url" + url);
	}

	@Override
	public String getBody() {
		String sendBody = "";
		String sCIds = "";

		// [3,5,8] becomes "3,5,8", and an empty list gives "".
		for (int i = 0; i < cIds.size(); i++) {
			sCIds += cIds.get(i);
			if (i != cIds.size() - 1)
				sCIds += ",";
		}

		sendBody = "{\"UserNumber\":\""
				+ SessionUserPrefs.getSessionUserName(context)
				+ "\",\"CIdList\":\"" + sCIds + "\"}";
		Log.v("YuMailEntity", sendBody);
		return sendBody;
	}

	@Override
	public void onResponse() {
		super.onResponse();
		if(response==null)
			return;
		Log.v("YuMailEntity", "receiveData:" + response);
		JSONObject jsonObj = super.getResult();
		try {
			// Entries are read only on ReturnCode "0". A JSONException partway through the array
			// keeps the ids already added.
			if (jsonObj.getString("ReturnCode").equals("0")) {
				JSONArray jsonArray = jsonObj.getJSONArray("Result");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject Jobj = jsonArray.getJSONObject(i);
						if (Jobj.getInt("HaveSubRecord") == 0) {
							noSubRecordIds.add(Jobj.getInt("CId"));
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public List<Integer> getNoSubRecordIds(){
		return noSubRecordIds;
	}
	
	public void subscribeDefault(){
		// Ids accumulate across onResponse calls, since the list is never cleared.
		if(noSubRecordIds!=null&&noSubRecordIds.size()>0){
			SubscribeDbAdapter SCinfoDbOperator = new SubscribeDbAdapter(context);
			SCinfoDbOperator.addSubscribes(context, noSubRecordIds, 0L, "", true);
			SubscribeCacheUtil.addSubscribeList(context, "", noSubRecordIds);
		} else {
			Log.v("YuMailEntity", "默认订阅：无新的数据");
		}
	}
}
