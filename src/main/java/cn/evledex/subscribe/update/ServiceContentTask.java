/*
 * Fetches service content for a request id with a SerialIdEntity request and reports it through
 * MessageDispatcher. run() lets the base task fill httpStatus and responseText through
 * ServiceContentCallback, then parses the JSON reply. On ReturnCode "0" it takes ContentItems as
 * the content and sends it under codes 65538 and 65552, the same pair RemoteFetchTask uses. Other
 * parsed replies end in onComplete with code 65571.
 */
package cn.evledex.subscribe.update;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.global.MessageFactory;
import cn.evledex.subscribe.model.ArticleInfo;
import cn.evledex.subscribe.plugin.biz.cache.model.Article;
import cn.evledex.subscribe.render.RendererFactory;
import cn.evledex.subscribe.request.SerialIdEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceContentTask extends BaseServiceTask {

    protected int serviceType;

    protected RendererFactory cacheStore;

    protected ArticleInfo response;

    protected String content;

    private Article listener;

    public ServiceContentTask(Context context, int serviceType, int requestId, String url, boolean isHtml, Article listener) {
        super(context, requestId, false);
        this.serviceType = serviceType;
        this.listener = listener;
        cacheStore = new RendererFactory(context);
    }

    /**
     * Returns null for a null or empty response or invalid JSON. Otherwise the ArticleInfo's title
     * holds ReturnCode, and only for "0" are id, thumbnail and source filled from SerialID, Suffix
     * and ContentItems. For example,
     * {"ReturnCode":"0","SerialID":7,"Suffix":"a","ContentItems":"b"} gives title "0", id 7 and
     * source "b".
     */
    public ArticleInfo parseResponse(String responseText, boolean isHtml) {
        ArticleInfo entry = new ArticleInfo();
        try {
            Log.i("ServiceContentRunnable", String.format("response:[%s]", responseText));
            if (responseText != null && !responseText.equals("")) {
                JSONObject result = new JSONObject(responseText);
                entry.title = result.getString("ReturnCode");
                if (entry.title.equals("0")) {
                    entry.id = result.getInt("SerialID");
                    entry.thumbnail = result.getString("Suffix");
                    entry.source = result.getString("ContentItems");
                }
            } else
                entry = null;
        } catch (JSONException e) {
            e.printStackTrace();
            entry = null;
        }
        return entry;
    }

    @Override
    public void onPrepare() {
        Message message1 = MessageFactory.create(65538, content, requestId, 0);
        Message message2 = MessageFactory.create(65552, content, requestId, 0);
        MessageDispatcher.getInstance().send(message1);
        MessageDispatcher.getInstance().send(message2);
    }

    @Override
    public void onBackground() {
        // The callback copies the status and body into this task's fields before run() reads them.
        SerialIdEntity req = new SerialIdEntity(context, requestId, new ServiceContentCallback(this));
        callback = req;
    }

    @Override
    public void onComplete() {
        Message message = MessageFactory.create(65571, null, requestId, httpStatus);
        MessageDispatcher.getInstance().send(message);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void run() {
        super.run();
        if(httpStatus == 200) {
            response = parseResponse(responseText, true);
            // Only a null title or "0" counts as success. parseResponse takes title from
            // ReturnCode, so a reply with any other code goes to onComplete.
            if (response == null || (response != null && !((response.title == null || response.title.equals("0"))))) {
                onComplete();
                return;
            } else
                content = response.source;
        }
        onPrepare();
    }
}
