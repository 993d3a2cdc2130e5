package cn.evledex.subscribe.utils;

import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

/**
 * The reply to sendActionLog only goes to logcat. A failed action log is neither kept nor retried.
 */
final class LogResultCallback implements UploadCallback {

    @Override
    public void onFinish(UploadEntity resp) {
        Log.d("LogRecorderUtils", (new StringBuilder())
                .append("result:")
                .append(resp.responseBody)
                .toString());
    }
    
}
