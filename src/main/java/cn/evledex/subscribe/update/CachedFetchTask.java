/*
 * Fetches one article, skipping a request id that is already running, and can then download an
 * extra file at url into the cache. run() registers the id in the shared runningIds set and runs
 * the ContentFetchTask pipeline: parse, render, save, then onCancel and onDataLoaded. Only after
 * that, and only when needVerify is set, does it download the url. onBackground builds the
 * ItemContentRequest whose callback fills httpStatus and responseText, and onCancel records the
 * saved content path and its file size.
 */
package cn.evledex.subscribe.update;

import android.content.Context;

import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.manager.ContentPathUpdater;
import cn.evledex.subscribe.manager.SubscribeRepository;
import cn.evledex.subscribe.model.ExtendedInfo;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.request.ItemContentRequest;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.utils.ContentStorage;

import java.util.HashSet;
import java.util.Set;

public abstract class CachedFetchTask extends ContentFetchTask {

    protected int pageIndex;

    protected String url;

    protected boolean needVerify;

    /**
     * Shared by all instances. An id stays in the set while its fetch runs, so a second run() with
     * the same id returns without doing anything.
     */
    public static Set<Integer> runningIds = new HashSet<Integer>();

    protected CachedFetchTask(Context context, int pageIndex, int requestId, boolean useLocal, String url, boolean needVerify) {
        super(context, requestId, false, useLocal);
        this.pageIndex = pageIndex;
        this.url = url;
        this.needVerify = needVerify;
    }

    /**
     * Downloads url to its cache path. On success it records that path under the request id in the
     * repository and the file's size in the store. The download result is returned, so false means
     * nothing was recorded.
     */
    private boolean writeContent() {
        String cachePath = ContentStorage.getCachePath(url);
        NetworkRequestTask task = new NetworkRequestTask(url, cachePath);
        task.run();
        if (task.isSucceeded()) {
            //更新缓存表保存的记录
            new SubscribeRepository(context).setImagePath(DateFormatUtils.formatInt(requestId, "error"), cachePath);
            int fileSize = CacheUtils.getFileSize(cachePath);
            new SubscribeStore(context).updateFilePath(fileSize, DateFormatUtils.formatInt(requestId, "error"));
        }
        return task.isSucceeded();
    }

    @Override
    public void onBackground() {
        ItemContentRequest request = new ItemContentRequest(context, requestId, new CachedFetchCallback(this));
        request.setAutoLoad(false);
        // useCache is the base flag that the constructor sets to false.
        request.setUseCategoryFilter(useCache);
        callback = request;
    }

    @Override
    protected void onDataLoaded() {
        ExtendedInfo extItem = new ExtendedInfo(result);
        // Passes pageIndex as the item's order. request must be set through setRequest before
        // run() reaches this point, because it is dereferenced directly.
        extItem.order = pageIndex;
        request.onExtendedInfo(extItem);
    }

    @Override
    public void onCancel() {
        // The saved path and the request id go into the category and count fields, which
        // ContentPathUpdater then persists.
        PeriodicalInfo ntc = new PeriodicalInfo();
        ntc.category = savedPath;
        ntc.count = requestId;
        new ContentPathUpdater(context, ntc).saveContentPath();
        //store the file path of the entity
        int fileSize = CacheUtils.getFileSize(savedPath);
        new SubscribeStore(context).updateFilePath(fileSize, DateFormatUtils.formatInt(requestId, "0"));
    }

    @Override
    public void run() {
        // The id is removed only in the two branches below. When neither applies it stays
        // registered, and later run() calls for that id do nothing.
        if (!runningIds.contains(requestId)) {
            runningIds.add(requestId);
            super.run();
            // The extra download runs after the article pipeline and only for a non-null,
            // non-empty url. If it fails, onComplete reports the failure and the id is released.
            if (needVerify && url != null && !url.equals("") && !writeContent()) {
                onComplete();
                runningIds.remove(requestId);
            } else if (result == null || (result != null && !result.title.equals("0")) || result.tags.size() == 0)
                 runningIds.remove(requestId);
        }
    }
}
