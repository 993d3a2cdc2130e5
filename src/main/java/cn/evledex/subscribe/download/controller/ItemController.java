/*
 * Singleton queue of pending columns read from the database. Its refresh and finish notifications
 * both forward to one RefreshListener, which ControllerManager.setCallback installs. With no
 * listener set, both calls do nothing.
 */
package cn.evledex.subscribe.download.controller;

import android.content.Context;

import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.download.callback.RefreshListener;

/**
 * 文章列表的下载队列
 */
public class ItemController extends BaseDownloadController {

    private RefreshListener listener;

    private ItemController(Context context) {
        super(context);
    }

    private static ItemController instance;

    public static synchronized ItemController getInstance(Context context) {
        if (instance == null) {
            instance = new ItemController(context);
        }
        return instance;
    }

    /**
     * 进行文章列表的具体页面展示数据ui刷新
     */
    @Override
    protected void refresh() {
        if (listener != null) {
            listener.refresh();
        }
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    /**
     * 当列表中的文章下载完成后由此方法中进行具体的实现
     */
    @Override
    protected void notifyUpdate() {
        if (listener != null) {
            listener.refresh();
        }
    }

    @Override
    protected void loadData(Context context) {
        // Loads while nothing is queued: on first use, after reset, or when the last load found no
        // offline subscriptions.
        if (items == null || items.isEmpty()) {
            SubscribeDbAdapter adapter = new SubscribeDbAdapter(context);
            items = adapter.getPendingColumns();
            // Unlike the column queue, which sets 1, this sets the pending count to 0.
            setPendingCount(0);
        }
    }
}
