/*
 * Base for the calendar API request entities. It holds the parser, listener, context and request
 * object, and adds a Cookie header from the saved RMKEY. decodeReceiveData(String) turns the
 * response body into a parsed Model plus status fields: it sets success and errorMsg, stores the
 * parser's result in mType and records the server's "code". When that code is the session-error
 * code, it fires the app's session-error callback and broadcast. getSendData serializes requestObj
 * as XML for the body. Subclasses fill in url in their init override.
 */
package cn.evledex.calendar.net.entity;

import android.content.Context;

import cn.evledex.calendar.app.Calendar;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.net.model.request.IContentRequest;
import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.calendar.util.PreferenceHelper;
import cn.evledex.library.parser.Parser;
import cn.evledex.library.model.Model;
import cn.evledex.library.exception.LibMessageException;
import cn.evledex.library.util.LogUtil;
import cn.evledex.library.util.StringUtil;

import org.json.JSONObject;

/**
 * 请求实体基类
 */
public abstract class BaseEntity extends RequestEntity {

    static final String TAG = BaseEntity.class.getSimpleName();
    public static final String ERROR_BADDATAFORMAT = "响应数据非标准JSON格式！";
    public static final String ERROR_BADRETURNCODE = "获取响应码错误！";
    public static final String ERROR_CODE = "errorCode";
    public static final int ERROR_CODE_CALENDAR_NOT_EXIST = 200;//查询日历不存在
    public static final int ERROR_CODE_CALENDAR_ERROR_OTHER = 999;
    public static final int ERROR_CODE_CALENDAR_BEEN_ADDED = 128;
    public static final int ERROR_CODE_CALENDAR_ERROR_NOT_EXIST = 115;
    public static final String RETURN_CODE = "code";
    public static final String RETURN_CODE_ERROR_SESSION = "FS_SESSION_ERROR";
    public static final String RETURN_CODE_ERROR_USER = "S002";
    public static final String RETURN_CODE_SUCCESS = "S_OK";
    public static final String RETURN_CODE_ERROR_TOKEN = "S000";
    public static final String RETURN_ERROR_MSG = "summary";
    /**
     * Set to true at the start of decoding, then back to false on null content or any parse error.
     */
    public boolean success = false;
    public String errorMsg = "";
    public String code = "";
    String sid;
    public int errorCode;
    public Object mRequestTag;
    public JSONObject result;
    /**
     * 解析响应消息数据
     */
    public Parser<Model> mParser = null;
    public Model mType = null;
    /**
     * 接收回调
     */
    private EntityListener mReceiverListener = null;
    /**
     * 请求对象
     */
    protected IContentRequest requestObj;
    private Object responseObj;
    protected Context mContext;

    public BaseEntity(Context mContext, Parser<Model> parser,
                      EntityListener listener) {
        super(listener);
        this.mParser = parser;
        this.mReceiverListener = listener;
        // Captured when the entity is built; a later change to LoginResponse.ssoid does not reach
        // this field.
        this.sid = LoginResponse.ssoid;
        this.mContext = mContext;
        // Called from the constructor, so the Cookie header reflects the RMKEY known at creation.
        // An entity built before a login response carries no Cookie.
        initHttpHeader();
    }

    @Override
    public void decodeReceiveData() {

    }

    @Override
    public void decodeReceiveData(String content) {
        JSONObject response;
        success = true;
        // Null means the HTTP response had no body.
        if (content == null) {
            // 非标准json格式
            success = false;
            errorMsg = ERROR_BADDATAFORMAT;
            return;
        }
        try {
            LogUtil.d(TAG, "responses: \n" + content);
            response = new JSONObject(content);
            if (mParser != null) {
                mType = mParser.parse(response);
            } else {
                // A missing parser is handled like bad data: the catch below sets success to false
                // with ERROR_BADRETURNCODE, and mType stays null.
                throw new LibMessageException("Parser is null.");
            }
            // optString returns "" when "code" is absent, so code keeps its prior value. Because
            // parsing already succeeded, success stays true even for an error code such as "S002",
            // and callers must check code themselves.
            if (!StringUtil.isEmpty(response.optString(RETURN_CODE))) {
                code = response.getString(RETURN_CODE);
                if (RETURN_CODE_ERROR_SESSION.equals(code)) {
                    Calendar.onSessionErrorCallback();
                    Calendar.sendSessionErrorBroadcast(mContext);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "decodeReceiveData error:" + e.getMessage(), e);
            success = false;
            errorMsg = ERROR_BADRETURNCODE;
        }

    }

    public EntityListener getReceiverListener() {
        return mReceiverListener;
    }

    public IContentRequest getRequestObj() {
        return requestObj;
    }

    public Object getResponseObj() {
        return responseObj;
    }

    @Override
    public String getSendData() {
        String sendData = null;
        if (requestObj != null) {
            try {
                // Any serialization error is logged and results in a null body.
                sendData = requestObj.fmtRequestToXmlString();
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
        return sendData;
    }

    public Model getType() {
        return mType;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    protected void initHttpHeader() {
        if (LoginResponse.rmKey != null) {
            httpHeaders.put("Cookie", "RMKEY=" + LoginResponse.rmKey);
        }
    }

    public void setRequestObj(IContentRequest requestObj) {
        this.requestObj = requestObj;
    }

    public void setResponseObj(Object responseObj) {
        this.responseObj = responseObj;
    }

    public void setUrl(String url) {
        // Appends "&sid=" plus the sid stored in preferences, or an empty string if none is
        // stored. The given url must therefore already contain "?", e.g. "...?func=a" becomes
        // "...?func=a&sid=<stored sid>".
        this.url = url + "&sid="
                + PreferenceHelper.getInstance(mContext).getString("sid", "");
    }
}
