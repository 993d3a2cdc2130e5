/*
 * Asks the server which columns or categories need updating and collects the returned ids into the
 * public columnIds list. The query type chosen at construction (327681 by default) decides both
 * the JSON body built in init and how onResponse reads the ColumnList array. The two time-based
 * types also read a last update time from the "updatetime" preferences and save the new one, so
 * each check sends the time stored by the previous one. A null result, an unreadable or non-"0"
 * ReturnCode posts a message with what = 458753 through MessageDispatcher; a successful response
 * posts nothing and leaves its ids in columnIds.
 */
package cn.evledex.subscribe.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnUpdateRequest extends BaseRequest {

	/**
	 * Maps column id to last item id; only the 327681 and 327684 query types read it.
	 */
	private HashMap<Integer, Integer> lastItemIds;
	private String requestBody;
	private int queryType;
	/*
	 * 查询结果中的栏目或类别id
	 */
	public List<String> columnIds = new ArrayList<String>();

	public ColumnUpdateRequest(Context _context,
			HashMap<Integer, Integer> lastItemIds, UploadCallback callback) {
		super(_context, callback);
		this.lastItemIds = lastItemIds;
		this.queryType = 327681;
	}

	public ColumnUpdateRequest(Context _context,
			HashMap<Integer, Integer> lastItemIds, UploadCallback callback,
			int queryType) {
		super(_context, callback);
		this.lastItemIds = lastItemIds;
		this.queryType = queryType;
	}

	@Override
	protected void init() {
		url = ApiUrls.checkUpdateUrl;

		JSONObject requestData = new JSONObject();
		// 327682: 栏目更新时间, 327683: 类别更新时间
		switch (queryType) {
		// Types 327684 and 327681 share one body that differs only in QueryType, "5" versus "0". A
		// null or empty map still sends an empty ColumnList. Example: the map {12=340} under
		// 327681 gives QueryType "0" and ColumnList [{"ColumnID":12,"LastItemID":340}].
		case 327684:
		case 327681:
			try {
				if (queryType == 327684)
					requestData.put("QueryType", "5");
				else
					requestData.put("QueryType", "0");
				JSONArray subArray = new JSONArray();
				if (lastItemIds != null && lastItemIds.size() > 0) {
					for (Map.Entry<Integer, Integer> entry : lastItemIds.entrySet()) {
						JSONObject object = new JSONObject();
						object.put("ColumnID", entry.getKey());
						object.put("LastItemID", entry.getValue());
						subArray.put(object);
					}
				}
				requestData.put("ColumnList", subArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			requestBody = requestData.toString();
			break;
		case 327682:
			try {
				requestData.put("QueryType", "1");
				// Sends the time saved by the previous successful check, or "0" when none is
				// stored yet.
				requestData.put("LastUpdateTime",
						ColumnUpdateRequest.getLastUpdateTime(327682,
								context));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			requestBody = requestData.toString();
			break;
		case 327683:
			try {
				requestData.put("QueryType", "2");
				requestData.put("LastUpdateTime",
						ColumnUpdateRequest.getLastUpdateTime(
								327683, context));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			requestBody = requestData.toString();
			break;
		// Any other query type leaves requestBody null.
		default:
			break;
		}
	}

	@Override
	public String getBody() {
		// The body is rebuilt on every call, so the stored update time is read when the body is
		// fetched rather than when the object was constructed.
		init();
		return requestBody;
	}

	@Override
	public void onResponse() {
		super.onResponse();

		JSONObject result = this.result;
		Message msg = Message.obtain();
		msg.what = 458753;
		// Each of these three failures posts one message and stops: msg.obj is "error" for a null
		// result or an unreadable ReturnCode, and the code itself when it is not "0".
		if (result == null) {
			msg.obj = "error";
			MessageDispatcher.getInstance().send(msg);
			return;
		}
		String operResult = "";
		try {
			operResult = result.getString("ReturnCode");
		} catch (JSONException e) {
			e.printStackTrace();
			msg.obj = "error";
			MessageDispatcher.getInstance().send(msg);
			return;
		}
		if (!"0".equals(operResult)) {
			msg.obj = operResult;
			MessageDispatcher.getInstance().send(msg);
			return;
		}
		JSONArray columnList = null;
		try {
			columnList = result.getJSONArray("ColumnList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject column = null;
		// A response without ColumnList ends here without a message and with columnIds unchanged.
		if (columnList == null) {
			return;
		}
		int size = columnList.length();
		switch (queryType) {
		case 327681:
		case 327684:
			try {
				for (int i = 0; i < size; i++) {
					column = (JSONObject) columnList.get(i);
					// For these types only columns with NeedUpdate 1 are kept; a JSONException
					// stops the loop but keeps the ids already added.
					if (column.getInt("NeedUpdate") == 1)
						columnIds.add(column.getString("ColumnID"));

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 327682:
			try {
				for (int i = 0; i < size; i++) {
					column = (JSONObject) columnList.get(i);
					columnIds.add(column.getString("ColumnID"));
				}
				// The new time is saved only after every id was read; a failure in the loop skips
				// the save, so the next check starts again from the old time.
				String lastUpdateTime = result.getString("LastUpdateTime");
				Log.i("checkUpdate", "columnTime =" + lastUpdateTime);
				saveLastUpdateTime(327682, lastUpdateTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 327683:
			try {
				for (int i = 0; i < size; i++) {
					column = (JSONObject) columnList.get(i);
					// Category responses carry CategoryID in place of ColumnID.
					columnIds.add(column.getString("CategoryID"));
				}
				String lastUpdateTime = result.getString("LastUpdateTime");
				Log.i("checkUpdate", "categoryTime =" + lastUpdateTime);
				saveLastUpdateTime(327683, lastUpdateTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Returns "0" for any other type or when nothing has been stored yet; the context argument is
	 * not used for the lookup.
	 */
	public static String getLastUpdateTime(int updateType, Context context) {
		SharedPreferences sharedPreferences = PreferencesHelper.getPrefs(
				"updatetime", Context.MODE_PRIVATE);
		if (327682 == updateType) {
			return sharedPreferences.getString("327682", "0");
		} else if (327683 == updateType) {
			return sharedPreferences.getString("327683", "0");
		} else {
			return "0";
		}
	}

	private void saveLastUpdateTime(int updateType, String time) {
		SharedPreferences sharedPreferences = PreferencesHelper.getPrefs(
				"updatetime", Context.MODE_PRIVATE);
		if (327682 == updateType) {
			// commit writes synchronously, so the time is stored before onResponse returns.
			sharedPreferences.edit().putString("327682", time)
					.commit();
		} else if (327683 == updateType) {
			sharedPreferences.edit().putString("327683", time)
					.commit();
		}
	}
}
