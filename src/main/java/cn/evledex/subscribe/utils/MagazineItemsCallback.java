/*
 * Handles the reply to a magazine column request started by MagazineManager.fetchMagazineItems. It
 * decides whether the returned columns are newer than the last known column id and stores them if
 * so. It then broadcasts the outcome as a Message through MessageDispatcher and finally frees the
 * issue's pending-request slot so the issue can be fetched again.
 */
package cn.evledex.subscribe.utils;

import android.content.ContentValues;
import android.content.Context;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.database.MagazineColumnDao;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.MagazineItem;
import cn.evledex.subscribe.request.BaseRequest;

final class MagazineItemsCallback implements UploadCallback {
	final int issueId;
	final Context context;
	final int lastId;

	MagazineItemsCallback(int issueId, Context context, int lastId) {
		this.issueId = issueId;
		this.context = context;
		this.lastId = lastId;
	}

	public void onFinish(UploadEntity entity) {
		// The entity must be a BaseRequest, whose parsed JSON result and status are read here.
		final BaseRequest base = (BaseRequest) entity;
		final JSONObject result = base.result;
		final Message msg = Message.obtain();
		if (result != null) {
			try {
				// If a JSONException is thrown here, msg.what is set to 65569, the message is
				// still sent and the pending entry still removed.
				String retCode = result.getString("ReturnCode");
				if ("0".equals(retCode)) {
					final List<MagazineItem> magazineItems = new ArrayList<MagazineItem>();
					MagazineManager.parseMagazineItems(result, magazineItems, issueId);
					final String columnId = result.getString("MItemID");
					Integer columnNewId = null;
					try {
						columnNewId = DateFormatUtils.parseIntOrDefault(columnId, -1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// columnNewId stays null only when parsing throws; the issue row is then left
					// alone, but the columns are still saved below.
					if (columnNewId != null) {
						final SubscribeItemDao issueDao = new SubscribeItemDao(context);
						ContentValues v = new ContentValues();
						v.put("new_data", 0);
						v.put("lastest_columnid", columnId);
						issueDao.updateItem(v, issueId);
					}
					// Columns are saved only when the returned id is greater than lastId. With
					// lastId 40, "42" saves and sends 65568, while "40" sends 65569 with the
					// status; the issue row above is updated in both cases.
					if (columnNewId == null || columnNewId.intValue() > lastId) {
						if (magazineItems.size() > 0) {
							final MagazineColumnDao dao = new MagazineColumnDao(context);
							dao.saveColumns(magazineItems);
							dao.refreshColumn(issueId);
						}
						msg.what = 65568;
					} else {
						msg.what = 65569;
						msg.obj = base.status;
					}
				} else {
					msg.what = 65569;
					msg.obj = base.status;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				msg.what = 65569;
				msg.obj = base.status;
			}
		} else {
			// With no parsed JSON, the HTTP response code travels in arg1.
			msg.arg1 = entity.responseCode;
			msg.what = 65569;
			msg.obj = base.status;
		}
		MessageDispatcher.getInstance().send(msg);
		// Removal follows the send and uses the same lock as fetchMagazineItems, so a new request
		// for this issue is only accepted once this reply has been dispatched.
		synchronized (MagazineManager.lock) {
			MagazineManager.pendingRequests.remove(issueId);
		}
	}
}
