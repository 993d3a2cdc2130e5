/*
 * Copies a finished SerialIdEntity request's response code and body into the owning
 * ServiceContentTask, whose run() reads them after super.run().
 */
package cn.evledex.subscribe.update;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

class ServiceContentCallback implements UploadCallback {

    final ServiceContentTask owner;

    ServiceContentCallback(ServiceContentTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish(UploadEntity result) {
        owner.httpStatus = result.responseCode;
        owner.responseText = result.responseBody;
    }
}
