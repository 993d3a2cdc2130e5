/*
 * Syncs an article with the server in a given mode. It builds an ItemContentRequest carrying that
 * mode, renders with renderer type 2, and stores the saved path through ArticleSyncer. Success is
 * reported with code 65556 and failure with 65559.
 */
package cn.evledex.subscribe.update;

import android.content.Context;
import android.os.Message;

import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.global.MessageFactory;
import cn.evledex.subscribe.manager.ArticleSyncer;
import cn.evledex.subscribe.model.ExtendedInfo;
import cn.evledex.subscribe.request.ItemContentRequest;
import cn.evledex.subscribe.utils.CacheUtils;

public class ServerSyncTask extends ContentFetchTask {

    protected int mode;

    public ServerSyncTask(Context context, int requestId, int mode) {
        // true sets the base useCache flag, so buildRequestBody uses renderer type 2. false for
        // useLocal means the content is always rendered, never taken raw.
        super(context, requestId, true, false);
        this.mode = mode;
    }

    @Override
    public void onPrepare() {
        Message message = MessageFactory.create(65556, content, requestId, 0);
        MessageDispatcher.getInstance().send(message);
    }

    @Override
    public void onBackground() {
        ItemContentRequest request = new ItemContentRequest(context, requestId, mode, new ServerSyncCallback(this), false);
        request.setUseCategoryFilter(true);
        request.setAutoLoad(false);
        callback = request;
    }

    @Override
    public void onComplete() {
        // The failure message carries httpStatus, the constant 2 and the mode, not the request id.
        Message message = MessageFactory.create(65559, httpStatus, 2, mode);
        MessageDispatcher.getInstance().send(message);
    }

    @Override
    protected void onDataLoaded() {
        ExtendedInfo extItem = new ExtendedInfo(result);
        extItem.order = mode;
        request.onExtendedInfo(extItem);
    }

    @Override
    public void onCancel() {
        // result is non-null here, because ContentFetchTask calls onCancel only after a successful
        // parse and save. Its id is the key for the saved path.
        new ArticleSyncer(context).setContentPath(result.id, savedPath);
    }

    @Override
    public void run() {
        // Checks storage before any network work and reports failure at once if it is unavailable.
        // ContentFetchTask checks storage again before saving.
        if (CacheUtils.refreshStorageState())
            super.run();
        else
            onComplete();
    }


}
