/*
 * Turns the send-mail response into exactly one dispatched message. ReturnCode "0" gives code
 * 1048577. Otherwise the code is 1048578, carrying either the server's code and ErrorMsg or the
 * HTTP response code and a fixed text.
 */
package cn.evledex.subscribe.update;

import android.os.Message;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

class SendMailCallback implements UploadCallback {

    final SendMailTask task;

    SendMailCallback(SendMailTask task) {
        this.task = task;
    }

    @Override
    public void onFinish(UploadEntity baseRequest) {
        Message message = Message.obtain();
        // The failure code is the default, so every path that misses the success branch, including
        // a JSONException, still dispatches 1048578.
        message.what = 1048578;
        JSONObject result = ((BaseRequest)baseRequest).getResult();
        try {
            if (result != null && result.getString("ReturnCode").equals("0"))
                message.what = 1048577;
            else if (result != null) {
                // If ReturnCode is not numeric or ErrorMsg is missing, an exception is thrown. The
                // message is then still sent as a failure, with arg1 and obj left unset.
                int returnCode = result.getInt("ReturnCode");
                String errorMsg = result.getString("ErrorMsg");
                message.arg1 = returnCode;
                message.obj = errorMsg;
            } else {
                // When no JSON was parsed, the transport response code goes into arg1 and a fixed
                // network-timeout-or-server-error text goes into obj.
                message.arg1 = baseRequest.responseCode;
                message.obj = "网络超时或服务器错误";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MessageDispatcher.getInstance().send(message);
    }
}
