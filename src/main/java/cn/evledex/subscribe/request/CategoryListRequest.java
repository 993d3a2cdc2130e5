/*
 * Fetches the category list for the given ids, stores it through SubscribeManager and records the
 * day of the sync in preferences. getBody sends the ids. onResponse reads ReturnCode into
 * returnCode2, hands the whole response to SubscribeParser.parseCategories and saves a non-empty
 * result.
 */
package cn.evledex.subscribe.request;

import android.content.Context;
import android.text.format.Time;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.database.SubscribeManager;
import cn.evledex.subscribe.model.ColumnInfo;
import cn.evledex.subscribe.utils.SharedPrefsUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListRequest extends BaseRequest {

	private String categoryIds = "";
	private List<ColumnInfo> categories;
	private SubscribeManager categoryDao;
	public int returnCode2 = -1;
	
	public CategoryListRequest(String categoryIds, UploadCallback callback,
			Context context) {
		super(context, callback);
		this.categoryIds = categoryIds;
		categoryDao = new SubscribeManager(context);

	}

	@Override
	protected void init() {
		url = ApiUrls.categoryListUrl;
	}

	@Override
	public String getBody() {
		JSONObject json = new JSONObject();
		String bodyString = "";
		try {
			json.put("CategoryIDArry", categoryIds);
			bodyString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodyString;
	}

	@Override
	public void onResponse() {
		super.onResponse();
		try {
			// A bad reply, or one without ReturnCode, only leaves returnCode2 at -1; the category
			// parsing below still runs.
			JSONObject jsonObject = new JSONObject(response);
			returnCode2 = jsonObject.getInt("ReturnCode");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		categories = SubscribeParser.parseCategories(response, categoryDao);
		// The date is written only when at least one category was parsed, so an empty or failed
		// reply keeps the previous categorySync value.
		if (categories.size() > 0) {
			categoryDao.saveEntries(categories);
			Time time = new Time();
			time.set(System.currentTimeMillis());
			time.normalize(true);
			// Stored as an eight-digit year-month-day string built from the %Y%m%d pattern.
			SharedPrefsUtil
					.getPrefs("setting_preferences", Context.MODE_PRIVATE)
					.edit()
					.putString("categorySync",
							time.format("%Y%m%d")).commit();
		}
	}

	public List<ColumnInfo> getCategories() {
		return categories;
	}

}
