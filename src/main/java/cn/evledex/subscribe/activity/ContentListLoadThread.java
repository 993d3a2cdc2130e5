/*
 * Background thread that starts one category content request with the paging, sort and query
 * values captured at construction. It routes the outcome through a ContentListLoadCallback to the
 * list activity's handler.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.utils.CategoryLoader;

class ContentListLoadThread extends Thread {

    final ContentListActivity activity;
    final int startIndex;
    final int pageSize;
    final int sortType;
    final String query;
    final int loadType;

    ContentListLoadThread(ContentListActivity activity, int loadType, int startIndex,
                     int pageSize, int sortType, String query) {
        this.activity = activity;
        this.startIndex = startIndex;
        this.pageSize = pageSize;
        this.sortType = sortType;
        this.query = query;
        this.loadType = loadType;
    }

    public void run() {
        ContentListLoadCallback callback = new ContentListLoadCallback(this);
        // loadType is not sent with the request; it only comes back in the callback's arg2.
        CategoryLoader.startRequest(startIndex, pageSize, sortType, query,
                activity, callback);
    }
}
