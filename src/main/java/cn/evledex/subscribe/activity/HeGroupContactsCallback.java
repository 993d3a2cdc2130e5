/*
 * Completion callback for the group contacts request. It parses the extracted response JSON into
 * GetHeComboGroupContactsResp with Gson. When ResultCode is "0", it sends that response through
 * MessageDispatcher with the success code. An empty response or any other result code sends the
 * failure code with no obj.
 */
package cn.evledex.subscribe.activity;

import android.os.Message;
import android.text.TextUtils;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.contact.hecontact.GetHeComboGroupContactsResp;
import cn.evledex.subscribe.contact.hecontact.HeContactUtil;
import cn.evledex.subscribe.global.MessageDispatcher;

class HeGroupContactsCallback implements UploadCallback {

    HeGroupContactsCallback(HeContactActivity activity) {
        this.activity = activity;
    }

    final HeContactActivity activity;

    @Override
    public void onFinish(UploadEntity entity) {
        String heJson = HeContactUtil.getHeResponse(entity.responseBody);
        Message message = Message.obtain();
        GetHeComboGroupContactsResp getHeComboGroupContactsResp = null;
        if (!TextUtils.isEmpty(heJson)) {
            getHeComboGroupContactsResp = new com.google.gson.Gson().fromJson(heJson, GetHeComboGroupContactsResp.class);
            // The literal is compared against the field, so a missing ResultCode counts as a
            // failure rather than throwing.
            if ("0".equals(getHeComboGroupContactsResp.ResultCode)) {
                message.what = 83886098;
                message.obj = getHeComboGroupContactsResp;
                MessageDispatcher.getInstance().send(message);
                return;
            }
        }
        // HeGroupContactsRequestRunnable sends this same failure code when the request throws, so
        // listeners see one failure code for both paths.
        message.what = 83886099;
        MessageDispatcher.getInstance().send(message);
    }
}
