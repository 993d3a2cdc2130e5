/*
 * Prints the raw response body, prefixed "result:", under the LogRecorderUtils tag. It reads no
 * return code and changes no recorder state.
 */
package cn.evledex.subscribe.utils;

import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

/**
 * Writes the reply to an action-log upload to logcat.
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
