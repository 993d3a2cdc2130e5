/*
 * Queries messages by search key, category and column ids, and saves the columns in the reply to
 * the local database. getBody rebuilds the JSON from the three constructor values on each call.
 * onResponse parses the reply with SubscribeParser.parseRecommendedColumns and passes the list to
 * saveMagazines.
 */
package cn.evledex.subscribe.request;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.model.SubscribeInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageQueryRequest extends BaseRequest {
	String requestName;
	private String categoryId = "";
	private String columnIds= "";
	private String searchKey= "";
	private SubscribeDbManager columnDb;

	public MessageQueryRequest(Context context, String categoryId,
			String columnIds, String searchKey, UploadCallback callback) {
		super(context, callback);
		this.categoryId = categoryId;
		this.columnIds = columnIds;
		this.searchKey = searchKey;
		requestName = "message_query";
		url = ApiUrls.messageQueryUrl;
		columnDb = new SubscribeDbManager(context);
	}

	private JSONObject requestBody;
	@Override
	protected void init() {
	}
	
	@Override
	public String getBody() {
		requestBody = new JSONObject();
		try {
			requestBody.put("SearchKey", searchKey);
			requestBody.put("CategoryId", categoryId);
			requestBody.put("ColumnIdArray", columnIds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestBody.toString();
	}

	private List<SubscribeInfo> results;

	@Override
	public void onResponse() {
		super.onResponse();
		// The constructor sets requestName to "message_query", so this branch runs unless the
		// field is changed afterwards.
		if (requestName.equals("message_query")) {
			results = SubscribeParser.parseRecommendedColumns(response, context);
			// parseRecommendedColumns hands back a list even on bad JSON, possibly empty or
			// partial, and that list is saved as it is.
			if(results!=null){
				columnDb.saveMagazines(results, false);
			}
		}
	}

}
