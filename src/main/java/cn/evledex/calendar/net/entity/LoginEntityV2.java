/*
 * Performs the second form of login with credentials saved in preferences and decodes a JSON
 * reply. The constructor keeps the Context so that init can read the saved account and password
 * through PreferenceHelper and send them as loginName and token to /Login/CalendarLogin.ashx.
 * decodeReceiveData reads the code field, treats anything other than S_OK as failure, and still
 * hands the whole object to the supplied Parser. initHttpHeader is empty, so no inherited header
 * setup applies.
 */
package cn.evledex.calendar.net.entity;

import android.content.Context;

import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.net.RequestParams;
import cn.evledex.calendar.util.PreferenceHelper;
import cn.evledex.library.parser.Parser;
import cn.evledex.library.model.Model;
import cn.evledex.library.exception.LibMessageException;
import cn.evledex.library.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: LoginEntityV2
 * @Description: 日历登录接口
 */
public class LoginEntityV2 extends BaseEntity {

    private final static String TAG = "LoginEntityV2";
    private Context mContext;

    public LoginEntityV2(Context context, Parser<Model> parser, EntityListener listener) {
        super(context, parser, listener);
        mContext = context;
    }

    @Override
    public void decodeReceiveData(String responses) {
        success = true;
        //异常数据
        if (responses == null) {
            success = false;
            errorMsg = "响应数据非标准JSON格式！";
            return;
        }

        try {
            LogUtil.debug(TAG, "responses: \n" + responses);
            JSONObject jso = new JSONObject(responses);
            // getString throws when the reply has no code field, and the outer catch then reports
            // the generic error.
            code = jso.getString("code");
            LogUtil.info(TAG, "returnCode:" + code);
            if (!"S_OK".equals(code)) {
                success = false;
                try {
                    // When code is not S_OK and summary is absent, errorMsg is left unchanged; if
                    // parsing fails later, the generic message replaces the summary.
                    if (jso.has("summary")) {
                        errorMsg = jso.getString("summary");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (mParser == null) {
                throw new LibMessageException("Parser is null.");
            }
            mType = mParser.parse(jso);
        } catch (Exception e) {
            LogUtil.error(TAG, "decodeReceiveData error:" + e.getMessage(), e);
            success = false;
            errorMsg = "获取响应码错误！";
        }
    }

    @Override
    protected void initHttpHeader() {

    }

    @Override
    protected void init() {
        RequestParams params = new RequestParams();
        // Both values default to the empty string when nothing has been saved, so the URL is still
        // built, with empty loginName and token.
        String account = PreferenceHelper.getInstance(mContext).getString("account", "");
        String password = PreferenceHelper.getInstance(mContext).getString("password", "");
        params.put("loginName", account);
        params.put("token", password);
        params.put("isRedirect", String.valueOf(0));
        url = CalendarHttpApiV1.fullUrl("/Login/CalendarLogin.ashx", params);
    }
}
