/*
 * Logs the body when the subscribe request finishes and, on HTTP 200, has the same
 * SubscribeStatusRequest run its default subscription if it reports ids not yet subscribed.
 */
package cn.evledex.subscribe.utils;

import android.util.Log;

import java.net.HttpURLConnection;
import java.util.List;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.request.SubscribeStatusRequest;

final class DefaultMailSubscribeCallback implements UploadCallback {
    @Override
    public void onFinish(UploadEntity entity) {

        Log.d("RemindUtils", entity.responseBody+"");
        if (entity.responseCode == HttpURLConnection.HTTP_OK) {
            List<Integer> list = ((SubscribeStatusRequest) entity).getNoSubRecordIds();
			// A null or empty list means nothing is pending, so only a log line is written.
			if (null != list && list.size() > 0) {
				((SubscribeStatusRequest) entity).subscribeDefault();
				Log.d("RemindUtils", "执行云邮局默认订阅相关操作");
			} else {
				Log.d("RemindUtils", "已经订阅过云邮局团队");
			}
        }
    }
}
