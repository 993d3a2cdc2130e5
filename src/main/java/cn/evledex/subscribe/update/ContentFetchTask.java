/*
 * Fetches an article in a fixed order of steps. run() lets the base task fill httpStatus and
 * responseText, parses them into an ArticleInfo, builds the content from the raw response or
 * rendered HTML, saves it to the cache and then calls the subclass hooks. On success, onCancel
 * runs right after the save, onDataLoaded runs when tags exist, and onPrepare runs last. A failed
 * parse or a failed save ends in onComplete.
 */
package cn.evledex.subscribe.update;

import android.content.Context;

import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.model.ArticleInfo;
import cn.evledex.subscribe.model.ContentHolder;
import cn.evledex.subscribe.render.RendererFactory;
import cn.evledex.subscribe.render.api.ArticleRenderer;
import cn.evledex.subscribe.render.api.RendererCallback;
import cn.evledex.subscribe.request.SubscribeParser;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.utils.ContentStorage;

import java.io.IOException;

public abstract class ContentFetchTask extends BaseServiceTask {

    protected boolean useLocal;

    protected ArticleInfo result;

    protected String content;

    protected RendererFactory cacheStore;

    protected String savedPath;

    protected RendererCallback request;

    protected ContentFetchTask(Context context, int requestId, boolean withCategory, boolean useLocal) {
        super(context, requestId, withCategory);
        this.useLocal = useLocal;
        cacheStore = new RendererFactory(context);
    }

    public void setRequest(RendererCallback request) {
        this.request = request;
    }

    protected abstract void onDataLoaded();


    /**
     * Uses renderer type 2 when useCache is set, otherwise type 1. The parsed result is wrapped in
     * a ContentHolder, and the renderer's HTML becomes the content.
     */
    protected String buildRequestBody() {
        ArticleRenderer builder;
        if (useCache)
            builder = cacheStore.createRenderer(2);
        else
            builder = cacheStore.createRenderer(1);
        ContentHolder contentHolder = new ContentHolder();
        contentHolder.content = result;
        builder.prepare(contentHolder);
        String body = builder.getHtml();
        return body;
    }

    private void writeContent() throws IOException {
        // Keeps the returned path in savedPath, which the onCancel implementations read.
        savedPath = ContentStorage.saveContentToCache(DateFormatUtils.formatInt(requestId, "error intToStr"), content);
    }

    @Override
    public void run() {
        super.run();
        // error is true only when neither local nor cache mode is set. It is handed to the parser.
        boolean error = !useLocal && !useCache;
        // Any status other than 200 leaves result unchanged, which is null on a first run and so
        // leads to onComplete.
        if(httpStatus == 200)
            result = SubscribeParser.parseContent(responseText, error);
        // Continues only for a parsed result whose title is null or "0". Any other title, or no
        // result at all, ends in onComplete.
        if (result == null || (result != null && !((result.title == null || result.title.equals("0")))))
            onComplete();
        else {
            if (useLocal)
                content = responseText;
            else
                content = buildRequestBody();

            if (result.tags != null) {
                // When storage is unavailable nothing is saved, but onPrepare still runs.
                boolean flag = CacheUtils.refreshStorageState();
                if (flag) {
                    try {
                        writeContent();
                        onCancel();
                    } catch (IOException e) {
                        // A failed save reports through onComplete and returns early, so
                        // onDataLoaded and onPrepare are skipped.
                        onComplete();
                        e.printStackTrace();
                        return;
                    }
                    if (result.tags.size() > 0)
                        onDataLoaded();
                }
            }
            onPrepare();
        }
    }
}
