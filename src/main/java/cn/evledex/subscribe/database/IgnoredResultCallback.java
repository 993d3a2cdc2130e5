/*
 * A callback for SubscribeDbAdapter requests whose onFinish does nothing, so the finished
 * request's response is discarded.
 */
package cn.evledex.subscribe.database;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

class IgnoredResultCallback implements UploadCallback {
    final SubscribeDbAdapter manager;

    IgnoredResultCallback(SubscribeDbAdapter manager) {
        this.manager = manager;
    }

    @Override
    public void onFinish(UploadEntity request) {
    }
}
