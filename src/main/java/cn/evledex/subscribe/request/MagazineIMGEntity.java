/*
 * Requests periodicals for a magazine column: init sets the magazine image URL, and getBody sends
 * the session user name with ColumnID, PeriodicalCurrentId, PeriodicalCount and the list of ids
 * already held.
 */
package cn.evledex.subscribe.request;

import android.content.Context;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.utils.SessionUserPrefs;

/**
 * 请求杂志图片
 */
public class MagazineIMGEntity extends BaseRequest {
    /**
     * Although this is a String, it goes into the body without quotes, so its text becomes a raw
     * JSON value; for example, 12 yields "ColumnID":12.
     */
    private String columnId; // 杂志ID
    private int currentId;
    private int periodicalCount;
    private String oldIdList;

    public MagazineIMGEntity(Context context, String columnId, int currentId, int periodicalCount,
                             String oldIdList, UploadCallback callback) {
        super(context, callback);
        this.columnId = columnId;
        this.currentId = currentId;
        this.periodicalCount = periodicalCount;
        // A null list is written as the text null inside the quotes, because string concatenation
        // turns null into "null".
        this.oldIdList = oldIdList;

    }

    @Override
    protected void init() {
        url = ApiUrls.MAGAZINE_IMG_URL;
    }

    @Override
    public String getBody() {
        String sendData = "";
        sendData = "{\"UserNumber\":\"" + SessionUserPrefs.getSessionUserName(context)
                + "\",\"ColumnID\":" + columnId
                + ",\"PeriodicalCurrentId\":" + currentId
                + ",\"PeriodicalCount\":" + periodicalCount
                + ",\"PeriodicalOldIdList\":\"" + oldIdList + "\"}";

        Log.d("MagazineIMGEntity", "sendData:" + sendData);
        return sendData;
    }
}
