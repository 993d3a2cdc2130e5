/*
 * Keeps local subscriptions in step with the server in one of three modes, chosen by constructor
 * and recorded in fileName. One is a relation check for the user, one subscribes columns with
 * their order, and one unsubscribes a list of ids. init builds the JSON body for the mode from the
 * fields that constructor set, and getBody calls init on each call. onResponse applies the
 * server's per-column results to the local table through SubscribeDbAdapter and sets success and
 * loading for the caller.
 */
package cn.evledex.subscribe.request;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.model.ColumnInfo2;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import cn.evledex.subscribe.utils.ActionLogRecorder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeRequest extends BaseRequest {

	private JSONObject requestJson;
	private String userNumber;
	private Integer columnId;

	SubscribeDbAdapter columnDbHelper;
	SubscribeDbManager relationDbHelper;

	/**
	 * Relation check; when id is null the body carries only UserNumber.
	 */
	public SubscribeRequest(Context context, Integer id, UploadCallback callback) {
		super(context, callback);
		url = ApiUrls.relationCheckUrl;

		userNumber = SessionUserPrefs.getSessionUserName(context);
		columnId = id;
		fileName = "subcribeRelationCheck";

		columnDbHelper = new SubscribeDbAdapter(context);
		relationDbHelper = new SubscribeDbManager(context);
	}

	private HashMap<Integer, Integer> columnOrderMap;

	/**
	 * Subscribe or relation update: keys are column ids and values their order. init and
	 * onResponse match only "subcribe" and "subcribeRelationUpdate" here, so any other file name
	 * sends UserNumber alone.
	 */
	public SubscribeRequest(Context context, HashMap<Integer, Integer> subscribeIds, UploadCallback callback, String file) {
		super(context, callback);
		url = ApiUrls.subscribeUpdateUrl;

		userNumber = SessionUserPrefs.getSessionUserName(context);
		columnOrderMap = subscribeIds;
		fileName = file;

		columnDbHelper = new SubscribeDbAdapter(context);
	}

	private ArrayList<Integer> columnIdList;

	public SubscribeRequest(Context context, ArrayList<Integer> ids, UploadCallback callback) {
		super(context, callback);
		url = ApiUrls.disSubscribeUrl;
		userNumber = SessionUserPrefs.getSessionUserName(context);
		columnIdList = ids;
		fileName = "disSubcribe";
		columnDbHelper = new SubscribeDbAdapter(context);
	}

	@Override
	protected void init() {
		try {
			try {
				requestJson = new JSONObject();
				requestJson.put("UserNumber", userNumber);

				if ("subcribe".equals(fileName) || "subcribeRelationUpdate".equals(fileName)) {

					// A null or empty map leaves ColumnArry out entirely.
					if (columnOrderMap != null && columnOrderMap.size() > 0) {
						JSONArray idArry = new JSONArray();
						for (Map.Entry<Integer, Integer> entry : columnOrderMap.entrySet()) {
							JSONObject id = new JSONObject();
							id.put("ColumnId", entry.getKey());
							id.put("ColumnOrder", entry.getValue());
							idArry.put(id);
						}
						requestJson.put("ColumnArry", idArry);
					}

				} else if ("disSubcribe".equals(fileName)) {
					// Ids are joined with '|' and the last separator is cut off: [3, 7] gives
					// "3|7|" and then "3|7", and an empty list gives "".
					StringBuffer sb = new StringBuffer();
					Iterator<Integer> it = columnIdList.iterator();
					while (it.hasNext()) {
						sb.append(it.next() + "|");
					}

					String str = "";
					if (sb.lastIndexOf("|") > 0) {
						str = sb.substring(0, sb.lastIndexOf("|"));
					}

					requestJson.put("ColumnIdArry", str);

				} else if ("subcribeRelationCheck".equals(fileName)) {
					if (columnId != null)
						requestJson.put("ColumnId", columnId);
				}

				Log.i("guokun", "订阅关系同步" + requestJson.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			throw e;
		}
	}

	@Override
	public String getBody() {
		init();
		return requestJson.toString();
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void onResponse() {

		super.onResponse();
		// No parsed JSON means the body was missing or not JSON, and "999" marks that case.
		if (result == null) {
			returnCode = "999";
		} else {
			Log.i("guokun", "sub====" + responseBody);
			try {
				String str = result.getString("ReturnCode");

				// Any ReturnCode other than "0" is passed on in returnCode, and nothing local
				// changes; success is not set.
				if (!"0".equals(str)) {
					returnCode = str;
					return;

				}

			} catch (Exception e) {
				e.printStackTrace();
				// A missing ReturnCode leaves returnCode empty.
				returnCode = "";
				return;
			}

			JSONArray column = null;
			int length = 0;
			try {
				// Only the update and unsubscribe modes read ResultList; if it is missing, the
				// method returns without setting success.
				if (!fileName.equals("subcribeRelationCheck")) {
					column = result.getJSONArray("ResultList");
					length = column.length();
				}

			} catch (Exception e) {
				return;
			}

			if ("subcribe".equals(fileName) || "subcribeRelationUpdate".equals(fileName)) {
				List<ColumnInfo2> columns = new ArrayList<ColumnInfo2>();
				for (int i = 0; i < length; i++) {
					try {
						JSONObject item = (JSONObject) column.get(i);
						int columnid = item.getInt("ColumnId");
						// Only columns the server accepted (Code 0) that were also in the request
						// map are applied.
						int code = item.getInt("Code");
						if (code != 0) {
							continue;
						}
						Integer order = columnOrderMap.get(columnid);
						if (order == null)
							continue;
						SubscribeInfo dbInfo = columnDbHelper.getSubscribeColumn(columnid);
						if (dbInfo != null) {
							System.out.println("Subcribe_fee_type: " + dbInfo.rank);
							// Columns stored with a rank above 0 are left untouched.
							if (dbInfo.rank > 0) {
								continue;
							}
						}
						boolean yes = columnDbHelper.isSubscribed(columnid);
						// A column new to the local table is queued as enabled and unsynced with
						// the requested order, and the queue is saved in one batch below. A column
						// already present is marked synced with state 0.
						if (!yes) {
							ColumnInfo2 columnInfo = new ColumnInfo2();
							columnInfo.columnId = columnid;
							columnInfo.categorySort = order;
							columnInfo.enabled = 1;
							columnInfo.sync = 0;
							columns.add(columnInfo);
						} else {
							ContentValues values = new ContentValues();
							values.put("sync", 1);
							values.put("state", 0);
							columnDbHelper.updateSubscribe(values, columnid);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (columns.size() > 0) {
					columnDbHelper.saveSubscribeOrder(columns);
				}
				success = true;
				// If every requested column was answered, success and loading are both set. An
				// empty ResultList gives success false with loading. A partial answer, e.g. 2 of
				// 3, keeps success true with loading false.
				if (columnOrderMap != null && length == columnOrderMap.size()) {
					success = true;
					loading = true;
				} else if (length <= 0) {
					success = false;
					loading = true;
				}

				// Only the subscribe mode records an action; relation update does not.
				if ("subcribe".equals(fileName)) {
					// 订阅--埋点
					ActionLogRecorder.getInstance(context).recordAction(104616, 1, "");
				}

			} else if ("disSubcribe".equals(fileName)) {
				for (int i = 0; i < length; i++) {
					try {
						JSONObject item = (JSONObject) column.get(i);
						int columnid = item.getInt("ColumnId");
						int code = item.getInt("Code");
						// Accepted columns with a rank not above 0 are marked synced with state 1.
						if (code == 0) {
							SubscribeInfo dbInfo = columnDbHelper.getSubscribeColumn(columnid);
							if (dbInfo != null) {
								System.out.println("Subcribe_fee_type2: " + dbInfo.rank);
								if (dbInfo.rank > 0) {
									continue;
								}
							}
							ContentValues values = new ContentValues();
							values.put("sync", 1);
							values.put("state", 1);
							columnDbHelper.updateSubscribe(values, columnid);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				success = true;
				// Same outcome rule as the subscribe branch, measured against the id list.
				if (columnIdList != null && length == columnIdList.size()) {
					success = true;
					loading = true;
				} else if (length <= 0) {
					success = false;
					loading = true;
				}

			} else if ("subcribeRelationCheck".equals(fileName)) {
				long start = System.currentTimeMillis();
				try {
					JSONArray columns = result.getJSONArray("ColumnList");
					int count = columns.length();
					// An empty ColumnList still passes state 1 to insertSubscribe and counts as
					// success.
					if (columns == null || count == 0) {
						ContentValues values = new ContentValues();
						values.put("state", 1);
						columnDbHelper.insertSubscribe(values);

						loading = true;
						success = true;
						return;
					}
					if (columns != null && count > 0) {
						ContentValues values = new ContentValues();
						values.put("state", 1);
						// Passes state 1 to insertSubscribe before the server list is applied.
						columnDbHelper.insertSubscribe(values);

						List<String> ids = columnDbHelper.getSubscribeIds();
						List<ColumnInfo2> subscribe = new ArrayList<ColumnInfo2>();
						HashMap<Integer, ContentValues> update = new HashMap<Integer, ContentValues>();
						for (int i = 0; i < count; i++) {
							JSONObject item = columns.getJSONObject(i);
							int columnid = item.getInt("ColumnID");
							String time = "";
							try {
								time = item.getString("SubscribeDate");
								// SubscribeDate is read with dateMinuteFormat and rewritten with
								// dateFormat. If reading or conversion throws, time keeps its last
								// value: "" when the key is missing, the raw text otherwise.
								Date now = DateFormatUtils.parseDate(DateFormatUtils.dateMinuteFormat, time, new Date());
								time = DateFormatUtils.formatDate(DateFormatUtils.dateFormat, now, "");
							} catch (Exception e) {

							}

							// getSubscribeIds returns strings, so the int id is turned into text
							// before contains; e.g. 42 is looked up as "42".
							if (ids != null && ids.contains(columnid + "")) {
								// Known columns get their sort id, sync 1, state 0 and the date,
								// applied together by batchUpdate; unknown ones become new
								// ColumnInfo2 rows saved through saveSubscribeOrder.
								ContentValues info = new ContentValues();
								info.put("categorysort", item.getString("CategorySortID"));
								info.put("sync", 1);
								info.put("state", 0);
								info.put("subscribe_time", time);
								update.put(columnid, info);
							} else {
								ColumnInfo2 colinfo = new ColumnInfo2();
								colinfo.columnId = columnid;
								colinfo.categorySort = item.getInt("CategorySortID");
								colinfo.enabled = 1;
								colinfo.sync = 0;
								colinfo.subscribeTime = time;
								subscribe.add(colinfo);
							}
						}
						if (subscribe.size() > 0) {
							columnDbHelper.saveSubscribeOrder(subscribe);
						}
						if (update.size() > 0) {
							columnDbHelper.batchUpdate(update);
						}
					}
					loading = true;
					success = true;
				} catch (JSONException e) {
					// A JSON error here leaves success and loading unset.
					e.printStackTrace();
				}
				// Time spent applying the list, logged in seconds.
				float cast = (System.currentTimeMillis() - start) / 1000.0f;
				Log.d("RSSColumnEntity", "处理订阅关系消耗时间：" + cast);
			}
		}
	}
}
