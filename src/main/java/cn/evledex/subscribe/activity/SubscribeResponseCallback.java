/*
 * Handles the reply to the feeType 91 subscribe request sent by SubscribeConfirmListener. The body
 * must be JSON with ReturnCode "0" and a ResultList array; each entry whose Code is 0 opens the
 * pay web view at its WabpTransUrl with ColumnSubscribeActivity.requestCode. Each failure sets
 * needRefresh and sends the prepared message through MessageDispatcher: unparseable JSON, another
 * ReturnCode, a missing ResultList, an entry with a nonzero Code, or an unreadable entry.
 */
package cn.evledex.subscribe.activity;

import android.os.Message;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.utils.ActivityNavigator;

class SubscribeResponseCallback implements UploadCallback
{
	final SubscribeConfirmListener parentListener;

	SubscribeResponseCallback(SubscribeConfirmListener subscribeconfirmlistener)
	{
		parentListener = subscribeconfirmlistener;
	}

	@Override
	public void onFinish(UploadEntity entity)
	{
		Log.i("mira", "enitttt===" + entity.responseBody);
		// The failure message is built up front, and arg1 holds the row position from the owning
		// click listener, so the receiver can tell which row it concerns.
		Message message = Message.obtain();
		message.what = 65541;
		message.arg1 = parentListener.owner.position;
		message.arg2 = 100;
		JSONObject jsonobject;
		try
		{
			jsonobject = new JSONObject(entity.responseBody);
		}
		catch (JSONException jsonexception4)
		{
			jsonexception4.printStackTrace();
			ColumnSubscribeActivity.needRefresh = true;
			jsonobject = null;
		}
		if (jsonobject == null)
		{
			ColumnSubscribeActivity.needRefresh = true;
			MessageDispatcher.getInstance().send(message);
		}
		else
		{
			try
			{
				// getString throws when ReturnCode is absent, and the catch below treats that the
				// same as a nonzero code.
				if (!"0".equals(jsonobject.getString("ReturnCode")))
				{
					ColumnSubscribeActivity.needRefresh = true;
					MessageDispatcher.getInstance().send(message);
					return;
				}
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
				ColumnSubscribeActivity.needRefresh = true;
				MessageDispatcher.getInstance().send(message);
				return;
			}
			JSONArray jsonarray;
			try
			{
				jsonarray = jsonobject.getJSONArray("ResultList");
			}
			catch (JSONException jsonexception2)
			{
				jsonexception2.printStackTrace();
				ColumnSubscribeActivity.needRefresh = true;
				MessageDispatcher.getInstance().send(message);
				return;
			}

			// Entries are handled independently: after a failing entry sends the message, the loop
			// moves on to the next one. An empty ResultList neither opens a page nor sends a
			// message.
			for (int i = 0; i < jsonarray.length(); i++)
			{
				try
				{
					JSONObject jsonobject2 = (JSONObject)jsonarray.get(i);
					jsonobject2.getInt("ColumnId");
					if (jsonobject2.getInt("Code") == 0)
					{
						String wabpTransUrl = jsonobject2.getString("WabpTransUrl");
						ActivityNavigator.openPayWebView(parentListener.owner.adapter.context, wabpTransUrl, ColumnSubscribeActivity.requestCode);
					} else
					{
						ColumnSubscribeActivity.needRefresh = true;
						MessageDispatcher.getInstance().send(message);
					}
				}
				catch (JSONException jsonexception3)
				{
					ColumnSubscribeActivity.needRefresh = true;
					jsonexception3.printStackTrace();
					MessageDispatcher.getInstance().send(message);
				}
			}
		}
	}
}
