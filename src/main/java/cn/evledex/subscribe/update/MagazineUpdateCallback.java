/*
 * Passes the finished magazine ColumnUpdateRequest back to
 * CheckColumnUpdateTask.loadMagazineUpdate, together with the joined magazine id string captured
 * when the callback was created.
 */
package cn.evledex.subscribe.update;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

class MagazineUpdateCallback implements UploadCallback {

    final CheckColumnUpdateTask owner;

    final String columnId;

    MagazineUpdateCallback(CheckColumnUpdateTask owner, String columnId) {
        this.owner = owner;
        this.columnId = columnId;
    }

    @Override
    public void onFinish(UploadEntity baseRequest) {
        owner.loadMagazineUpdate(columnId, baseRequest);
    }
}
