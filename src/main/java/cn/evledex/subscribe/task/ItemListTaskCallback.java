/*
 * Bridges the list request back to ItemListTask. The finished entity is cast to ItemListEntity, so
 * this callback only suits that request type, and its item infos are passed to handleResult, which
 * deals with null and empty results.
 */
package cn.evledex.subscribe.task;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.request.ItemListEntity;

/**
 * Callback for the item list request.
 */
class ItemListTaskCallback implements UploadCallback {

    final ItemListTask task;

    ItemListTaskCallback(ItemListTask task) {
        this.task = task;
    }

    @Override
    public void onFinish(UploadEntity requestEntity) {
        this.task.handleResult(((ItemListEntity) requestEntity).getItemInfos());
    }
}
