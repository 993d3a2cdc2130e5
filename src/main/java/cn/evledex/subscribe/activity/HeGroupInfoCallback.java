/*
 * Completion callback for the group info request. It parses the extracted response JSON into
 * GetHeComboGroupInfoResp with Gson. When ResultCode is "0", it sends that response through
 * MessageDispatcher with the success code. An empty response or any other result code sends the
 * failure code with no obj.
 */
package cn.evledex.subscribe.activity;

import android.os.Message;
import android.text.TextUtils;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.contact.hecontact.GetHeComboGroupInfoResp;
import cn.evledex.subscribe.contact.hecontact.HeContactUtil;
import cn.evledex.subscribe.global.MessageDispatcher;

class HeGroupInfoCallback implements UploadCallback {
    final HeContactActivity activity;

    HeGroupInfoCallback(HeContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(UploadEntity entity) {
        String heJson = HeContactUtil.getHeResponse(entity.responseBody);
        Message message = Message.obtain();
        GetHeComboGroupInfoResp getHeComboGroupInfoResp = null;
        if (!TextUtils.isEmpty(heJson)) {
            getHeComboGroupInfoResp = new com.google.gson.Gson().fromJson(heJson, GetHeComboGroupInfoResp.class);
            // The literal is compared against the field, so a missing ResultCode counts as a
            // failure rather than throwing.
            if ("0".equals(getHeComboGroupInfoResp.ResultCode)) {
                message.what = 83886096;
                message.obj = getHeComboGroupInfoResp;
                MessageDispatcher.getInstance().send(message);
                return;
            }
        }
        message.what = 83886097;
        MessageDispatcher.getInstance().send(message);
    }
}
