/*
 * Receives the finished content request and hands it to its ItemContentTask. The response body is
 * stored in the task's html field first; an HTTP 200 then leads to processResponse and any other
 * code to onError.
 */
package cn.evledex.subscribe.task;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

import java.net.HttpURLConnection;

/**
 * Callback for the item content request.
 */
class ContentTaskCallback implements UploadCallback {

    final ItemContentTask task;

    ContentTaskCallback(ItemContentTask task) {
        this.task = task;
    }

    @Override
    public void onFinish(UploadEntity requestEntity) {
        this.task.html = requestEntity.responseBody;
        if (requestEntity.responseCode == HttpURLConnection.HTTP_OK) {
            this.task.processResponse();
        } else {
            this.task.onError();
        }
    }
}
