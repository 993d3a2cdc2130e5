/*
 * Singleton queue of cached columns. It loads them from the database while its list is null, and
 * when the base class finds the queue finished it posts a delayed message about the last completed
 * column. Its refresh does nothing, so progress changes trigger no UI update.
 */
package cn.evledex.subscribe.download.controller;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.global.MessageFactory;

/**
 * 专栏列表的下载队列
 */
public class ColumnController extends BaseDownloadController {

    private ColumnController(Context context) {
        super(context);
    }

    private static ColumnController instance;

    public static synchronized ColumnController getInstance(Context context) {
        if (instance == null) {
            // The first caller's context is kept for the instance's lifetime.
            instance = new ColumnController(context);
        }
        return instance;
    }

    @Override
    protected void refresh() {
        // 专栏队列不触发界面更新
    }

    /**
     * 当前文章栏下载完成后的ui刷新通知
     */
    @Override
    protected void notifyUpdate() {
        int coloumnId = this.getColumnId();
        Log.v("Controller", "coloumnId=" + coloumnId);
        DownloadItem item = findItem(coloumnId);
        // Stays -1 when the recorded column is not in the list, e.g. when no item ever reached
        // state 8 and columnId is still -1.
        int priority = -1;
        if (item != null){
            priority = item.getPriority();
        }

        Message message = MessageFactory.create(65589, getDoneCount(), coloumnId, priority);
        MessageDispatcher.getInstance().dispatchDelayed(message, 500L);
    }

    @Override
    protected void loadData(Context context) {
        // Reloads only on a null list, as after reset; an empty loaded list is kept.
        if (items == null) {
            SubscribeDbAdapter adapter = new SubscribeDbAdapter(context);
            items = adapter.getCachedColumns();
            this.setPendingCount(1);
        }
    }

}
