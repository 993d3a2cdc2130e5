/*
 * Maps the end of a SubscribeDbAdapter request onto the caller's Message and dispatches it.
 * Success with loading set sends obj "success", and success without it sends nothing. A failure is
 * dispatched as given when ReturnCode is "106", and otherwise with obj "fail" and the response
 * code in arg1.
 */
package cn.evledex.subscribe.database;

import android.os.Message;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.request.BaseRequest;

import org.json.JSONObject;

class SubscribeResultCallback implements UploadCallback {
    final SubscribeDbAdapter manager;
    final Message message;

    SubscribeResultCallback(SubscribeDbAdapter manager, Message message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void onFinish(UploadEntity request) {
        BaseRequest cachedMessage = (BaseRequest) request;
        if (cachedMessage.success) {
            if (cachedMessage.loading) {
                message.obj = "success";
                MessageDispatcher.getInstance().send(message);
            }
            return;
        }
        JSONObject json;
        boolean sessionExpired = false;
        try {
            // A null result or a missing ReturnCode key throws here, which counts as not "106".
            json = cachedMessage.result;
            if ("106".equals(json.getString("ReturnCode"))) {
                sessionExpired = true;
            }
        } catch (Exception e) {
            // an unreadable result is reported as a failure below
        }
        // In the "106" case, obj and arg1 are left as the caller set them.
        if (sessionExpired) {
            MessageDispatcher.getInstance().send(message);
        } else {
            message.obj = "fail";
            message.arg1 = request.responseCode;
            MessageDispatcher.getInstance().send(message);
        }
    }
}
