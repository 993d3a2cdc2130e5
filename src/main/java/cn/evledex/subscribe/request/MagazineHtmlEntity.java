/*
 * Asks for a magazine issue's HTML: init sets the magazine HTML URL, and getBody sends the session
 * user name and the journal id as JSON.
 */
package cn.evledex.subscribe.request;

import android.content.Context;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.utils.SessionUserPrefs;

/**
 * 请求杂志HTML
 */
public class MagazineHtmlEntity extends BaseRequest {
    private int journalId;

    public MagazineHtmlEntity(Context ctx, int journalId, UploadCallback callback) {
        super(ctx, callback);

        this.journalId = journalId;
    }

    @Override
    protected void init() {
        url = ApiUrls.MAGAZINE_HTML_URL;
    }

    @Override
    public String getBody() {
        String sendData = "";
        // The user name is read from preferences on each getBody call, and JournalId goes out as a
        // bare number.
        sendData = "{\"UserName\":\"" + SessionUserPrefs.getSessionUserName(context) + "\",\"JournalId\":" + journalId + "}";

        Log.d("MagazineHtmlEntity", "sendData:" + sendData);
        return sendData;
    }
}
