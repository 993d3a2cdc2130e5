/*
 * Turns a finished update check into the Message for sendSubscribeRequest and dispatches it in
 * either case. On returnCode3 0 it packs the response fields into a Bundle. Otherwise it marks the
 * message "fail" and copies the response code into arg1.
 */
package cn.evledex.subscribe.database;

import android.os.Bundle;
import android.os.Message;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.request.AppUpdateRequest;

class AppUpdateResultCallback implements UploadCallback {
    final Message message;
    final AppUpdateManager manager;

    AppUpdateResultCallback(AppUpdateManager manager, Message message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void onFinish(UploadEntity request) {
        System.out.println("CheckForAppUpdateEntity===========================onReceive");
        AppUpdateRequest cachedMessage = (AppUpdateRequest) request;

        if (cachedMessage.returnCode3 == 0) {
            message.obj = "success";
            Bundle bundle = new Bundle();
            int responseFlag = cachedMessage.fpFlag;
            // Any nonzero fpFlag is reported as 1, so 2 gives responseFP 1 and receivers see only
            // 0 or 1.
            if (responseFlag == 0) {
                bundle.putInt("responseFP", 0);
            } else {
                bundle.putInt("responseFP", 1);
            }
            // The strings are copied as received; a null field is stored as null in the Bundle.
            bundle.putString("responseLastVersion", cachedMessage.level);
            bundle.putString("responseUrl", cachedMessage.downloadUrl);
            bundle.putString("fixLog", cachedMessage.fixLog);
            bundle.putString("fileSize", cachedMessage.fileSize);
            message.setData(bundle);
        } else {
            message.arg1 = request.responseCode;
            message.obj = "fail";
        }
        MessageDispatcher.getInstance().send(message);
    }
}
