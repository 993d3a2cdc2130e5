/*
 * Requests an item list for one column from ApiUrls.ITEM_LIST_URL using the fields of an
 * ItemListParams. It then turns each element of the ItemList array in the reply into a
 * ContentValues row and stores the batch through ArticleCache.saveArticles. The URL comes from
 * init and the body from getBody; responseBody and context are inherited from BaseRequest.
 */
package cn.evledex.subscribe.plugin.biz.sync;

import android.content.ContentValues;
import android.content.Context;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.plugin.biz.cache.ArticleCache;
import cn.evledex.subscribe.plugin.biz.cache.model.ItemListParams;
import cn.evledex.subscribe.request.ApiUrls;
import cn.evledex.subscribe.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleSyncTask extends BaseRequest{
	
	private ItemListParams params;
	
	public ArticleSyncTask(Context context,
			UploadCallback uploadCallback,
			ItemListParams params) {
		super(context, uploadCallback);
		this.params = params;
	}

	@Override
	protected void init() {
		url = ApiUrls.ITEM_LIST_URL;
	}

	@Override
	public String getBody() {
		JSONObject json = new JSONObject();
		try {
			// Android's org.json put removes the key for a null value, so a null userName or
			// itemOldIdList is left out of the body.
			json.put("UserName", params.userName);
			json.put("ColumnID", params.columnId);
			json.put("ItemCurrentId", params.itemCurrentId);
			json.put("ItemCount", params.itemCount);
			json.put("ItemOldIdList", params.itemOldIdList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	@Override
	public void onResponse() {
		super.onResponse();
		try {
			JSONObject jobj = new JSONObject(responseBody);
			// A missing ItemList key or a non-object element throws JSONException, which is caught
			// below, so nothing from this response is saved.
			JSONArray jsonArray = jobj.getJSONArray("ItemList");
			List<ContentValues> valuesList = new ArrayList<ContentValues>();
			for (int i = 0; i < jsonArray.length(); i++) {
				ContentValues v = new ContentValues();
				JSONObject o = jsonArray.getJSONObject(i);
				// Each key is copied only when present and non-null; an element with none of these
				// keys still adds an empty row.
				if (!o.isNull("SerialID")) {
					v.put("itemid", o.getString("SerialID"));
				}
				if (!o.isNull("JournalSID")) {
					// JournalSID is the only field read as a double, matching the double
					// periodical id that ArticleCache queries take.
					v.put("periodical_id", o.getDouble("JournalSID"));
				}
				if (!o.isNull("ColumnID")) {
					v.put("columnid", o.getString("ColumnID"));
				}
				if (!o.isNull("Title")) {
					v.put("title", o.getString("Title"));
				}
				if (!o.isNull("Thumbnail")) {
					v.put("image_url", o.getString("Thumbnail"));
				}
				if (!o.isNull("CreateDate")) {
					v.put("pubdate", o.getString("CreateDate"));
				}
				if (!o.isNull("Summary")) {
					v.put("summary", o.getString("Summary"));
				}
				if (!o.isNull("SourceLink")) {
					v.put("sourcelink", o.getString("SourceLink"));
				}
				if (!o.isNull("MultiType")) {
					v.put("content_type", o.getString("MultiType"));
				}
				if (!o.isNull("MultiLink")) {
					v.put("media_url", o.getString("MultiLink"));
				}
				valuesList.add(v);
			}
			if (valuesList.size() > 0) {
				ArticleCache db = new ArticleCache(context);
				db.saveArticles(valuesList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
