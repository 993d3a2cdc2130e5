/*
 * Fetches the column list: a UserVersionRequest answers through ColumnListParser into the caller's
 * ColumnListCallback.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;

import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.request.UserVersionRequest;

public class ColumnListFetcher {

    /**
     * 获取栏目列表
     */
    public static void fetchColumnList(Context context, final ColumnListCallback columnCallback) {
        UserVersionRequest userVersionRequest = new UserVersionRequest(context, new ColumnListParser(columnCallback));
        RequestTask requestTask = new RequestTask(userVersionRequest);
        // The request runs on a new thread, so fetchColumnList returns before any result reaches
        // the callback.
        new Thread(new RequestRunnable2(requestTask)).start();
    }
}
