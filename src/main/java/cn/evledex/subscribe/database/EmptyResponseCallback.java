/*
 * A callback whose onFinish does nothing, used by SubscribeDbManager.requestMagazineDetail so that
 * the request's response is dropped.
 */
package cn.evledex.subscribe.database;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

class EmptyResponseCallback implements UploadCallback {
    final SubscribeDbManager manager;

    EmptyResponseCallback(SubscribeDbManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFinish(UploadEntity request) {
    }
}
