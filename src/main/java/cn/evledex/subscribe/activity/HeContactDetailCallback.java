/*
 * Completion callback for the contact detail request. It extracts the response JSON, parses it
 * with Gson, and on success saves the contact through the activity's detail DAO. It then reports
 * the outcome on the MessageDispatcher singleton with either a success code or a failure code. An
 * empty response, a null parse result, or any result code other than "0" ends with the failure
 * message.
 */
package cn.evledex.subscribe.activity;

import android.os.Message;
import android.text.TextUtils;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.contact.hecontact.GetHeComboContactDetailInfoResp;
import cn.evledex.subscribe.contact.hecontact.HeContactUtil;
import cn.evledex.subscribe.global.MessageDispatcher;

class HeContactDetailCallback implements UploadCallback {

    HeContactDetailCallback(HeContactDetailActivity activity) {
        this.activity = activity;
    }

    final HeContactDetailActivity activity;

    @Override
    public void onFinish(UploadEntity entity) {
        String heJson = HeContactUtil.getHeResponse(entity.responseBody);
        Message message = Message.obtain();
        if (!TextUtils.isEmpty(heJson)) {
            GetHeComboContactDetailInfoResp getHeComboContactDetailInfoResp = new com.google.gson.Gson().fromJson(heJson, GetHeComboContactDetailInfoResp.class);
            if ((getHeComboContactDetailInfoResp != null) && ("0".equals(getHeComboContactDetailInfoResp.ResultCode))) {
                // The contact is saved before the success message goes out, and the message's obj
                // carries the same object.
                this.activity.detailDao.save(getHeComboContactDetailInfoResp.Contact);
                message.what = 83886100;
                message.obj = getHeComboContactDetailInfoResp.Contact;
                MessageDispatcher.getInstance().send(message);
                return;
            }
        }
        // Reached on an empty response, a null parse result or a result code other than "0"; this
        // message carries no obj.
        message.what = 83886101;
        MessageDispatcher.getInstance().send(message);
    }
}
