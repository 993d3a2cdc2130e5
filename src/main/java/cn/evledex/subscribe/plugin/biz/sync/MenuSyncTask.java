/*
 * Downloads the menu list for one column from ApiUrls.MENU_LIST_URL and replaces that column's
 * cached menus through MenuCache. Each element of the MenueList array becomes one ContentValues
 * row whose keys are lower-cased copies of the JSON field names.
 */
package cn.evledex.subscribe.plugin.biz.sync;

import android.content.ContentValues;
import android.content.Context;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.plugin.biz.cache.MenuCache;
import cn.evledex.subscribe.request.ApiUrls;
import cn.evledex.subscribe.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuSyncTask extends BaseRequest {

	private int columnId;

	public MenuSyncTask(Context context, UploadCallback upCallback, int columnId) {
		super(context, upCallback);
		this.columnId = columnId;
	}

	@Override
	protected void init() {
		url = ApiUrls.MENU_LIST_URL;
	}

	@Override
	public String getBody() {
		JSONObject json = new JSONObject();
		try {
			json.put("ColumnId", columnId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public void onResponse() {
		super.onResponse();
		// 存数据库
		try {
			JSONObject jobj = new JSONObject(responseBody);
			// A missing MenueList key throws JSONException before anything is deleted, so the
			// cached menus are kept when the reply is malformed.
			JSONArray jsonArray = jobj.getJSONArray("MenueList");
			List<ContentValues> valuesList = new ArrayList<ContentValues>();
			for (int i = 0; i < jsonArray.length(); i++) {
				ContentValues v = new ContentValues();
				JSONObject o = jsonArray.getJSONObject(i);
				// Numeric fields use getInt, which throws JSONException when a value cannot be
				// read as an int, aborting the whole update.
				if (!o.isNull("columnId")) {
					v.put("columnid", o.getInt("columnId"));
				}
				if (!o.isNull("eventType")) {
					v.put("eventtype", o.getInt("eventType"));
				}
				if (!o.isNull("menuId")) {
					v.put("menuid", o.getInt("menuId"));
				}
				if (!o.isNull("menuKey")) {
					v.put("menukey", o.getString("menuKey"));
				}
				if (!o.isNull("menuName")) {
					v.put("menuname", o.getString("menuName"));
				}
				if (!o.isNull("menuSort")) {
					v.put("menusort", o.getInt("menuSort"));
				}
				if (!o.isNull("parentId")) {
					v.put("parentid", o.getInt("parentId"));
				}
				if (!o.isNull("resourceId")) {
					v.put("resourceid", o.getInt("resourceId"));
				}
				if (!o.isNull("wapUrl")) {
					v.put("wapurl", o.getString("wapUrl"));
				}
				valuesList.add(v);
			}
			MenuCache db = new MenuCache(context);
			// Both branches delete by the constructor's columnId, not by the columnid values in
			// the rows, so an empty list clears the column's menus.
			if (valuesList.size() > 0) {
				db.deleteMenus(columnId);
				// deleteMenus catches its own exceptions, so saveMenus still runs even if the
				// delete failed.
				db.saveMenus(valuesList);
			} else {
				db.deleteMenus(columnId);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
