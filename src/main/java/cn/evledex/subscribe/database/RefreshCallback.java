/*
 * Handles the end of a category-list request from SubscribeManager.syncSubscriptions. Only when
 * the channel passed in is the empty string and returnCode2 is 0 does it call getCategories on the
 * request. For any other channel the response is ignored.
 */
package cn.evledex.subscribe.database;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.request.CategoryListRequest;

class RefreshCallback implements UploadCallback {
    final SubscribeManager manager;
    final String channel;

    RefreshCallback(SubscribeManager manager, String type) {
        this.manager = manager;
        this.channel = type;
    }

    @Override
    public void onFinish(UploadEntity request) {
        if ("".equals(channel)) {
            CategoryListRequest cachedMessage = (CategoryListRequest) request;
            if (cachedMessage.returnCode2 == 0) {
                cachedMessage.getCategories();
            }
        }
    }
}
