/*
 * Passes the finished rss ColumnUpdateRequest back to CheckColumnUpdateTask.loadRssUpdate,
 * together with the joined rss id string captured when the callback was created.
 */
package cn.evledex.subscribe.update;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

class RssUpdateCallback implements UploadCallback {

    final CheckColumnUpdateTask owner;

    final String columnId;

    RssUpdateCallback(CheckColumnUpdateTask owner, String columnId) {
        this.owner = owner;
        this.columnId = columnId;
    }

    @Override
    public void onFinish(UploadEntity baseRequest) {
        owner.loadRssUpdate(columnId, baseRequest);
    }
}
