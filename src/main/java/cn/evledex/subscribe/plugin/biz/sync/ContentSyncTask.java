/*
 * Fetches the menu content for one column and resource from ApiUrls.MENU_CONTENT_URL and saves
 * each element of the MenuContent array as an article row via ArticleCache. It does not keep the
 * server's ids and dates. Instead, every row gets a periodical id 0.001 above the stored
 * periodicalId and the current device time as its publish date.
 */
package cn.evledex.subscribe.plugin.biz.sync;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.plugin.biz.cache.ArticleCache;
import cn.evledex.subscribe.request.ApiUrls;
import cn.evledex.subscribe.request.BaseRequest;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentSyncTask extends BaseRequest {
	/**
	 * Copy of the constructor's context, used when saving instead of the inherited one.
	 */
	private Context context2;
	
	private int columnId;
	private int resourceId;
	private double periodicalId;
	
	public ContentSyncTask(Context context,
			UploadCallback upCallback,
			int columnId,
			int resourceId,
			double periodicalId) {
		super(context, upCallback);
		context2 = context;
		this.columnId = columnId;
		this.resourceId = resourceId;
		this.periodicalId = periodicalId;
	}

	@Override
	protected void init() {
		url = ApiUrls.MENU_CONTENT_URL;
	}

	@Override
	public String getBody() {
		JSONObject json = new JSONObject();
		try {
			json.put("ColumnId", columnId);
			json.put("ResourceId", resourceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public void onResponse() {
		super.onResponse();
		// 存数据库
		Log.i("devtrace", responseBody);
		try {
			JSONObject jobj = new JSONObject(responseBody);
			JSONArray jsonArray = jobj.getJSONArray("MenuContent");
			List<ContentValues> itemListValues = new ArrayList<ContentValues>();
			// Locale.US fixes the decimal separator as a dot so Double.parseDouble can read the
			// output, and the three-digit pattern rounds away floating-point residue from the
			// addition.
			DecimalFormat df = new DecimalFormat("#.000", new DecimalFormatSymbols(Locale.US));
			// The field itself is raised once before the loop, so all rows from this response
			// share one value: 12.0 becomes 12.001, and a second call on the same task would give
			// 12.002.
			periodicalId += 0.001;
			for (int i = 0; i < jsonArray.length(); i++) {
				ContentValues v = new ContentValues();
				JSONObject o = jsonArray.getJSONObject(i);
				Log.i("devtrace", "insert 1periodicalId ====" + periodicalId);
				// JournalSID only decides whether the key is written; its value is never read.
				if (!o.isNull("JournalSID")) {
					Log.i("devtrace", "insert 2 periodicalId ====" + periodicalId);
					v.put("periodical_id", Double.parseDouble(df.format(periodicalId)));
				}
				if (!o.isNull("ColumnID")) {
					v.put("columnid", o.getString("ColumnID"));
				}
				if (!o.isNull("Title")) {
					v.put("title", o.getString("Title"));
				}
				if (!o.isNull("Content")) {
					v.put("content", o.getString("Content"));
				}
				if (!o.isNull("Thumbnail")) {
					v.put("image_url", o.getString("Thumbnail"));
				}
				// Stores System.currentTimeMillis() as a long rather than the CreateDate string,
				// and only when CreateDate is non-null.
				if (!o.isNull("CreateDate")) {
					v.put("pubdate", System.currentTimeMillis());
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
				itemListValues.add(v);
			}
			Log.i("devtrace", "update itemListValues===" + itemListValues.size());
			if (itemListValues.size() > 0) {
				ArticleCache db = new ArticleCache(context2);
				db.saveArticles(itemListValues);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
