/*
 * Handles the reply to a content download. On ReturnCode 0 it caches the content, records the
 * cached path against the source link, and sends the success message with the content as obj. A
 * missing result, any other code or a JSON error sends the failure message instead. Both kinds of
 * message go through the shared MessageDispatcher.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.os.Message;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.request.BaseRequest;

final class ContentDownloadCallback implements UploadCallback
{
	/**
	 * The url serves both as the cache id and as the sourcelink whose row receives the saved path.
	 */
	final String url;
	final Context context;
	
	ContentDownloadCallback(String url, Context context)
	{
		this.url = url;
		this.context = context;
	}

	@Override
	public void onFinish(UploadEntity entity)
	{
		BaseRequest request = (BaseRequest) entity;
		JSONObject object = request.getResult();
		
		Message msg = Message.obtain();
		if (object == null)
		{
			// 加载失败
			String status = request.status;
			int responseCode = entity.responseCode;
			msg.what = 3145731;
			MessageDispatcher.getInstance().send(msg);
		}
		else
		{
			try
			{
				int rC = object.getInt("ReturnCode");
				if (rC == 0)
				{
					// 加载成功
					msg.what = 3145730;
					String content = object.getString("content");
					
					// 内容缓存
					String id = this.url;
					// If caching throws an IOException, it is printed and the success message is
					// still sent with the content.
					try
					{
						String category = ContentStorage.saveContentToCache(id, content);
						PeriodicalInfo p1 = new PeriodicalInfo();
						p1.category = category;
						ContentFileUtils.saveFilePath(context, category, this.url);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					
					// 发送消息
					msg.obj = content;
					MessageDispatcher.getInstance().send(msg);
				}
				else
				{
					// 加载失败
					msg.what = 3145731;
					MessageDispatcher.getInstance().send(msg);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				// 加载失败
				msg.what = 3145731;
				MessageDispatcher.getInstance().send(msg);
			}
		}
	}

}
