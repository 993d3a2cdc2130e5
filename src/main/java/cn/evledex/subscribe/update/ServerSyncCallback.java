/*
 * Copies a finished request's response code and body into the owning ServerSyncTask, whose
 * inherited run() reads them after super.run() to parse the article.
 */
package cn.evledex.subscribe.update;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

class ServerSyncCallback implements UploadCallback {

    final ServerSyncTask owner;

    ServerSyncCallback(ServerSyncTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish(UploadEntity baseRequest) {
        owner.httpStatus = baseRequest.responseCode;
        owner.responseText = baseRequest.responseBody;
    }
}
