/*
 * Requests a magazine issue's picture data: init sets the magazine picture URL, and getBody sends
 * the session user name under UserNumber together with the journal id.
 */
package cn.evledex.subscribe.request;

import android.content.Context;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.utils.SessionUserPrefs;

/**
 * 请求杂志图片
 */
public class MagazinePICEntity extends BaseRequest {
    private int journalId;

    public MagazinePICEntity(Context ctx, int journalId, UploadCallback callback) {
        super(ctx, callback);

        this.journalId = journalId;
    }

    @Override
    protected void init() {
        url = ApiUrls.MAGAZINE_PIC_URL;
    }

    @Override
    public String getBody() {
        String sendData = "";
        // The user name is read from preferences on each call, and JournalId goes out as a bare
        // number.
        sendData = "{\"UserNumber\":\"" + SessionUserPrefs.getSessionUserName(context) + "\",\"JournalId\":" + journalId + "}";

        Log.d("MagazinePICEntity", "sendData:" + sendData);
        return sendData;
    }
}
