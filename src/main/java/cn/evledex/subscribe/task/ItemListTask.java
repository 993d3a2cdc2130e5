/*
 * Requests one page of a column's or item's entries and passes the result to a ColumnListener.
 * onPrepare picks a starting serial id from DownloadHelper by type and builds an ItemListEntity
 * with page size 10. onExecute sends it, and ItemListTaskCallback returns the parsed page to
 * handleResult. A non-empty page is stored, loaded into local data by onComplete and then reported
 * through onRequestLoaded; a null page goes to onError and an empty one to notifyEmpty.
 */
package cn.evledex.subscribe.task;

import android.content.Context;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.download2.DownloadHelper;
import cn.evledex.subscribe.download.callback.ColumnListener;
import cn.evledex.subscribe.download.controller.DownloadItem;
import cn.evledex.subscribe.model.ItemListResult;
import cn.evledex.subscribe.request.ItemListEntity;

/**
 * Task that retrieves item list for a column and dispatches to callback.
 */
public class ItemListTask extends BaseTask {

    private UploadCallback listResponseListener;
    private ColumnListener callback;
    private ItemListResult pageResult;
    private int serialId;
    private Context context;
    private int itemId;
    private int pageSize;
    private int type;

    public ItemListTask(Context context, DownloadItem download) {
        this.serialId = 0;
        this.listResponseListener = new ItemListTaskCallback(this);
        this.context = context;
        this.itemId = download.getId();
        this.type = download.getPriority();
        this.pageSize = 10;
    }

    /**
     * Type 0 reads the column status and type 1 the item status as the serial id; other types
     * start from 0.
     */
    private void assignSerialId() {
        if (this.type == 0) {
            this.serialId = DownloadHelper.getColumnStatus(this.context, this.itemId);
        } else if (this.type == 1) {
            this.serialId = DownloadHelper.getItemStatus(this.context, this.itemId);
        } else {
            this.serialId = 0;
        }
        Log.d("ItemListTask", "mSerialId:" + this.serialId);
    }

    private boolean hasCallback() {
        return this.callback != null;
    }

    /**
     * Exceptions are printed and then reported through onError.
     */
    @Override
    public void onExecute() {
        try {
            // listener is the ItemListEntity built in onPrepare, and a thrown exception is turned
            // into onError.
            new RequestTask(this.listener).execute();
        } catch (Exception e) {
            e.printStackTrace();
            this.onError();
        }
    }

    public void setCallback(ColumnListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        if (this.hasCallback()) {
            this.callback.onRequestLoaded(this.pageResult);
        }
    }

    /**
     * Failures are reported through the callback's onStart method; without a callback they are
     * dropped.
     */
    @Override
    public void onError() {
        if (this.hasCallback()) {
            this.callback.onStart();
        }
    }

    /**
     * Unknown types only log, yet handleResult still calls onSuccess afterwards.
     */
    @Override
    public void onComplete() {
        if (this.type == 0) {
            DownloadHelper.loadColumns(this.context, this.pageResult);
        } else if (this.type == 1) {
            DownloadHelper.loadItems(this.context, this.pageResult);
        } else {
            Log.v("ItemListTask", "\u672a\u77e5\u7684\u7c7b\u578b\u540d\u79f0");
        }
    }

    @Override
    public void onPrepare() {
        this.assignSerialId();
        this.setListener(new ItemListEntity(this.context, this.itemId, this.serialId,
                this.pageSize, this.listResponseListener, this.type));
    }

    /**
     * onComplete loads the page before onSuccess reports it. A null page goes to onError, while a
     * page whose items are null or empty goes to notifyEmpty.
     */
    void handleResult(ItemListResult pageResult) {
        if (pageResult == null) {
            this.onError();
        } else if (pageResult.items != null && pageResult.items.size() > 0) {
            this.pageResult = pageResult;
            this.onComplete();
            this.onSuccess();
        } else {
            this.notifyEmpty();
        }
    }

    public void notifyEmpty() {
        if (this.hasCallback()) {
            this.callback.onLoadFailed();
        }
    }

    @Override
    public void run() {
        Log.v("DownLoad", "ItemListTask:\u4efb\u52a1\u5f00\u542f");
        super.run();
    }
}
