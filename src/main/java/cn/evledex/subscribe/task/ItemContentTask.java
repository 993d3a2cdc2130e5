/*
 * Downloads one item's content, renders it or reuses it as HTML, writes it to cache storage, and
 * records its path and size in the local stores. run first checks storage state; BaseTask.run then
 * calls onPrepare, which builds an ItemContentRequest around taskCallback and stores it as
 * listener, and onExecute, which sends it through RequestTask. ContentTaskCallback copies the body
 * into html and calls processResponse or onError. processResponse parses the body, may fetch an
 * image from url, saves the content and reports to the DownloadListener, and releaseTask removes
 * the itemId entry from ControllerManager on several of these paths.
 */
package cn.evledex.subscribe.task;

import android.content.Context;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.database.MagContentDao;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.download2.DownloadHelper;
import cn.evledex.subscribe.download.callback.DownloadListener;
import cn.evledex.subscribe.download.controller.ControllerManager;
import cn.evledex.subscribe.download.controller.DownloadItem;
import cn.evledex.subscribe.manager.ArticleSyncer;
import cn.evledex.subscribe.manager.ContentPathUpdater;
import cn.evledex.subscribe.manager.SubscribeRepository;
import cn.evledex.subscribe.model.ArticleInfo;
import cn.evledex.subscribe.model.ContentHolder;
import cn.evledex.subscribe.model.ExtendedInfo;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.render.RendererFactory;
import cn.evledex.subscribe.render.api.ArticleRenderer;
import cn.evledex.subscribe.request.ItemContentRequest;
import cn.evledex.subscribe.request.SubscribeParser;
import cn.evledex.subscribe.update.NetworkRequestTask;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.utils.ContentStorage;

import java.io.IOException;

/**
 * Background task that fetches item content then stores/launches.
 */
public class ItemContentTask extends BaseTask {

    private UploadCallback taskCallback;
    private DownloadListener transferListener;
    /**
     * Raw response body, set by ContentTaskCallback before processResponse runs.
     */
    protected String html;
    /**
     * HTML to be cached: the raw body when cached is true, otherwise the output of
     * buildContentPath.
     */
    protected String resultHtml;
    /**
     * Value returned by saveContentToCache, later passed both as the stored content path and to
     * getFileSize.
     */
    protected String resultContent;
    protected ArticleInfo response;
    protected Context context;
    protected RendererFactory storeProvider;
    private ControllerManager downloadDb;
    protected int itemId;
    protected int articleId;
    protected String url;
    protected boolean cached;
    protected boolean isNews;
    protected boolean isMagazine;
    /**
     * Passed to parseContent. updateNotify recomputes it in onPrepare, so the constructor's true
     * is overwritten before the response is parsed.
     */
    protected boolean notifyEnabled;

    public ItemContentTask(Context context) {
        this.notifyEnabled = true;
        this.taskCallback = new ContentTaskCallback(this);
        this.context = context;
        this.storeProvider = new RendererFactory(context);
        this.downloadDb = ControllerManager.getInstance(context);
    }

    public ItemContentTask(Context context, int itemId) {
        this(context);
        this.itemId = itemId;
    }

    /**
     * Priority 0 marks the task as news and takes cached from DownloadHelper. Priority 1 marks it
     * as magazine with cached false. Any other priority leaves both flags and cached false.
     */
    public ItemContentTask(Context context, DownloadItem download, int itemId) {
        this(context, itemId);
        if (download.getPriority() == 0) {
            this.cached = DownloadHelper.isItemDownloaded(context, download.getId());
            this.isMagazine = false;
            this.isNews = true;
            Log.v("ItemContentTask", "\u8d44\u8baf\u5185\u5bb9\u4e0b\u8f7d");
        } else if (download.getPriority() == 1) {
            this.cached = false;
            this.isMagazine = true;
            this.isNews = false;
            Log.v("ItemContentTask", "\u6742\u5fd7\u5185\u5bb9\u4e0b\u8f7d");
        }
    }

    public ItemContentTask(Context context, DownloadItem download, int itemId, String url) {
        this(context, download, itemId);
        this.url = url;
        // articleId comes from the DownloadItem's id, so listener callbacks report that id rather
        // than itemId.
        this.articleId = download.getId();
    }

    /**
     * Downloads url synchronously into a cache path derived from it. On success it stores that
     * path as the image path and its file size against itemId formatted as a string. Returns
     * whether the download succeeded.
     */
    private boolean fetchFailed() {
        String thumb = ContentStorage.getCachePath(this.url);
        NetworkRequestTask task = new NetworkRequestTask(this.url, thumb);
        task.run();
        if (task.isSucceeded()) {
            new SubscribeRepository(this.context).setImagePath(
                    DateFormatUtils.formatInt(this.itemId, "error"), thumb);
            int size = CacheUtils.getFileSize(thumb);
            new SubscribeStore(this.context).updateFilePath(size,
                    DateFormatUtils.formatInt(this.itemId, "error"));
        }
        return task.isSucceeded();
    }

    private void encodeContent() throws IOException {
        this.resultContent = ContentStorage.saveContentToCache(
                DateFormatUtils.formatInt(this.itemId, "error intToStr"),
                this.resultHtml);
    }

    /**
     * Accepts the parse result only when it is non-null and its title is null or "0"; anything
     * else goes to onError.
     */
    final void processResponse() {
        this.response = SubscribeParser.parseContent(this.html, this.notifyEnabled);
        if (this.response != null
                && (this.response.title == null || this.response.title.equals("0"))) {
            this.response.favorite = this.isMagazine;
            if (this.cached) {
                this.resultHtml = this.html;
            } else {
                this.resultHtml = this.buildContentPath();
            }
            // Only news items with a non-empty url fetch an image, and the ControllerManager entry
            // is released when that fetch does not succeed.
            if (this.isNews && this.url != null && !this.url.equals("")) {
                if (!this.fetchFailed()) {
                    this.releaseTask();
                }
            }
            // onComplete runs only after encodeContent has set resultContent, which both save
            // methods read. If encodeContent throws IOException, onError runs and nothing is saved
            // or reported further.
            try {
                this.encodeContent();
                this.onComplete();
            } catch (IOException e) {
                this.onError();
                e.printStackTrace();
                return;
            }
            // A response with tags is handed to the listener without a release here; a tagless one
            // releases itemId and then reports onSuccess.
            if (this.response.tags.size() > 0) {
                this.notifyResult();
            } else {
                this.releaseTask();
                this.onSuccess();
            }
        } else {
            this.onError();
        }
    }

    private boolean hasTaskListener() {
        return this.transferListener != null;
    }

    @Override
    public void onExecute() {
        try {
            Log.v("ItemContentTask", "netRequest");
            // listener holds the ItemContentRequest set in onPrepare. Exceptions here are printed
            // and not passed to onError.
            new RequestTask(this.listener).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTaskListener(DownloadListener downloadListener) {
        this.transferListener = downloadListener;
    }

    /**
     * Without a listener this does nothing; with one it removes itemId and reports articleId as
     * changed.
     */
    @Override
    public void onSuccess() {
        if (this.hasTaskListener()) {
            this.downloadDb.removeItemId(this.itemId);
            this.transferListener.onColumnChanged(this.articleId);
        }
    }

    /**
     * Releases itemId whether or not a listener is set, then reports articleId as completed when
     * one is.
     */
    @Override
    public void onError() {
        this.releaseTask();
        if (this.hasTaskListener()) {
            this.transferListener.onItemCompleted(this.articleId);
        }
    }

    @Override
    public void onComplete() {
        if (this.isMagazine) {
            this.saveMagazine();
        } else {
            this.saveResource();
        }
    }

    @Override
    public void onPrepare() {
        Log.v("ItemContentTask", "prepare");
        ItemContentRequest request = new ItemContentRequest(this.context, this.itemId,
                this.articleId, this.taskCallback, false);
        request.setAutoLoad(false);
        // The category filter is used only for magazine items.
        request.setUseCategoryFilter(this.isMagazine);
        this.setListener(request);
        this.updateNotify();
    }

    /**
     * Notification parsing is enabled only for news items that are not yet downloaded, that is,
     * when both cached and isMagazine are false.
     */
    public void updateNotify() {
        if (!this.cached && !this.isMagazine) {
            this.notifyEnabled = true;
        } else {
            this.notifyEnabled = false;
        }
    }

    /**
     * Saves the content path and file size of a news item.
     */
    public void saveResource() {
        // The content path travels in category and the item id in count; the file size is then
        // stored against itemId formatted as a string.
        PeriodicalInfo periodicalInfo = new PeriodicalInfo();
        periodicalInfo.category = this.resultContent;
        periodicalInfo.count = this.itemId;
        new ContentPathUpdater(this.context, periodicalInfo).saveContentPath();
        int fileSize = CacheUtils.getFileSize(this.resultContent);
        new SubscribeStore(this.context).updateFilePath(fileSize,
                DateFormatUtils.formatInt(this.itemId, "0"));
    }

    /**
     * Keyed by the parsed response's id rather than itemId, both for the content path and for the
     * size update.
     */
    public void saveMagazine() {
        new ArticleSyncer(this.context).setContentPath(this.response.id, this.resultContent);
        new MagContentDao(this.context).updateContentField(
                CacheUtils.getFileSize(this.resultContent),
                DateFormatUtils.formatInt(this.response.id, "0"));
    }

    /**
     * Magazine content uses renderer type 2 and other content type 1. The renderer is prepared
     * with the parsed response wrapped in a ContentHolder, and its HTML is returned.
     */
    protected String buildContentPath() {
        ArticleRenderer renderer;
        if (this.isMagazine) {
            renderer = this.storeProvider.createRenderer(2);
        } else {
            renderer = this.storeProvider.createRenderer(1);
        }
        ContentHolder holder = new ContentHolder();
        holder.content = this.response;
        renderer.prepare(holder);
        return renderer.getHtml();
    }

    public void releaseTask() {
        this.downloadDb.removeItemId(this.itemId);
    }

    /**
     * Builds an ExtendedInfo from the parsed response with order set to articleId; nothing is sent
     * when no listener is set.
     */
    public void notifyResult() {
        if (this.hasTaskListener()) {
            ExtendedInfo extendedInfo = new ExtendedInfo(this.response);
            extendedInfo.order = this.articleId;
            this.transferListener.onDataLoaded(extendedInfo);
        }
    }

    @Override
    public void run() {
        // If refreshStorageState reports false, the request is never prepared or sent, and onError
        // releases itemId.
        if (!CacheUtils.refreshStorageState()) {
            this.onError();
            Log.v("ItemContentTask", "\u8d44\u8baf\u5185\u5bb9\u4e0b\u8f7d---handlerError");
        } else {
            super.run();
        }
    }
}
