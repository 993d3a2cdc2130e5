/*
 * Sends one JSON action log to the log recorder URL. The constructor rejects a null log with
 * IllegalArgumentException and sets the URL, and getBody returns the log's JSON text as the entire
 * body.
 */
package cn.evledex.subscribe.request;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import cn.evledex.framework.e.UploadCallback;

public class LogRecorderEntity extends BaseRequest {

    private JSONObject actionLog;
    private Context context2;
    /**
     * 本次操作的标签
     */
    private String tag = null;

    /**
     * @param actionlog 日志记录
     */
    public LogRecorderEntity(Context ctx, JSONObject actionlog, UploadCallback callback) {
        super(ctx, callback);

        this.actionLog = actionlog;
        this.context2 = ctx;
        // The check runs after the base constructor, which has already run by the time a null log
        // throws.
        if(actionLog == null) {
            throw new IllegalArgumentException("List<JSONObject> can not be null or empty");
        }
        this.url = ApiUrls.LOG_RECORDER_URL;
    }

	@Override
	protected void init() {
	}

	public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getBody() {
        String sendData = "";
        Log.d("LogRecorderEntity", "actionLog:" + actionLog);

        // The stored JSONObject is serialized when getBody runs, so entries added to it after
        // construction are included.
        sendData = actionLog.toString();

        return sendData;
    }
}
