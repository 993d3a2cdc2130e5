/*
 * Turns a finished SubscribeManager request into a Message for MessageDispatcher. On success, code
 * 196609 carries the step number; on failure, code 196610 carries the HTTP code and an error text.
 * It also prints the headers, response code, JSON, body and status to standard output.
 */
package cn.evledex.subscribe.utils;

import android.os.Message;

import org.json.JSONObject;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.request.BaseRequest;

class SubscribeResponseHandler implements UploadCallback {
    final SubscribeManager owner;

    SubscribeResponseHandler(SubscribeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish(UploadEntity entity) {
        BaseRequest xEntity = ((BaseRequest) entity);
        JSONObject jsonObject = xEntity.result;
        String receiveData = xEntity.responseBody;
        String sentStatus = xEntity.status;

        System.out.println("httpHeaders = " + entity.headers);
        System.out.println("ResponseCode=" + xEntity.responseCode);
        System.out.println("jsonObject=" + jsonObject);
        System.out.println("receiveData=" + receiveData);
        System.out.println("sentStatus = " + sentStatus);
        Message msg = Message.obtain();
        // Success is read from the owner's request object, not from the entity argument.
        if (owner.request.success) {
            msg.what = 196609;
            // The step number tells receivers which step succeeded; only step 3, set by
            // submitRegister, also records an action-log entry.
            msg.obj = owner.request.step;
            //增加统计
            if (3 == owner.request.step)
                ActionLogRecorder.getInstance(owner.context).recordActionWithExt(104175, 0, "registerSubmit", "");
        } else {
            msg.what = 196610;
            msg.arg1 = entity.responseCode;
            System.out.println("http_ResponseCode:" + entity.responseCode);
            // A null body is taken as no network connection, which gives a fixed message instead
            // of the request's errorMessage.
            if (receiveData == null) {
                msg.obj = "没有网络连接，请检查网络设置或稍后重试";
            } else {
                msg.obj = owner.request.errorMessage;
            }
        }
        MessageDispatcher.getInstance().send(msg);
    }
}
