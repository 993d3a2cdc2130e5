/*
 * Handles the mail list reply. On ReturnCode 0 it parses the mails into MailListUtils.cachedMails
 * and saves them to the store, then it sends message 3145732 through MessageDispatcher.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.request.BaseRequest;

final class MailListCallback implements UploadCallback
{
	final Context context;
	
	MailListCallback(Context context)
	{
		this.context = context;
	}

	@Override
	public void onFinish(UploadEntity entity)
	{
		try
		{
			BaseRequest request = (BaseRequest) entity;
			JSONObject object = request.getResult();
			
			Message msg = Message.obtain();
			if (object == null)
			{
				// 加载失败
				String status = request.status;
				int responseCode = entity.responseCode;
			}
			else
			{
				int rC = object.getInt("ReturnCode");
				if (rC == 0)
				{
					// 加载成功
					MailListUtils.cachedMails = MailListUtils.parseMails(object);
					MailListUtils.saveMails(context, MailListUtils.cachedMails);
				}
			}
			
			// This message is sent after a missing result, a nonzero code and a success alike, so
			// it does not by itself tell success from failure. Only a JSONException, such as a
			// missing ReturnCode, skips it.
			msg.what = 3145732;
			MessageDispatcher.getInstance().send(msg);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

}
