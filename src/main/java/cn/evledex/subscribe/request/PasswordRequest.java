/*
 * Drives a multi-step password flow against a fixed password endpoint, reusing one request object
 * across the steps. In init, the step number selects the URL and XML body: 262145 gets the stk,
 * 262146 validates userNumber with rndCode, 262147 validates the SMS code, 262148 sets the
 * password and 262149 resends the SMS. Setters store their input and call init, so the step must
 * be set before the matching setter is called. onResponse sets success or errorMessage from the
 * JSON code and, on the first step, saves the stk and the merged cookies.
 */
package cn.evledex.subscribe.request;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.utils.ContentStorage;
import cn.evledex.subscribe.utils.SubscribeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordRequest extends BaseRequest {

    /**
     * &userNumber, &smsCode and &password are placeholders that String.replace swaps for escaped
     * values in init; they are not XML entities.
     */
    private static String getVaildIdentiyBody = "<object><string name=\"userNumber\">&userNumber</string><int name=\"type\">1</int><string name=\"smsCode\">&smsCode</string></object>";
    private static String sendValidMessageBody = "<object><string name=\"num\"></string><string name=\"clientId\">1003</string></object>";
    private static String setPasswordBody = "<object><string name=\"password\">&password</string></object>";

    /**
     * Public so callers can read the current step; it steers both init and onResponse.
     */
    public int step;
    private String requestBody;
    private String userNumber;
    private String rndCode;
    private String smsCode;
    private String password;
    private String stk;
    private String imageUrl;

    public PasswordRequest(Context _context, UploadCallback uploadCallback) {
        super(_context, uploadCallback);
        // Starting at 262145 builds the first step's URL and body right away.
        setStep(262145);
    }

    @Override
    protected void init() {
        switch (step) {
            case 262145:
                // 获取stk
                url = "http://mw.mail.10086.cn/mw/passwdsvr?func=passwd:getPwdDefaultInit&rnd="
                        + SubscribeUtils.createRandomToken();
                requestBody = sendValidMessageBody;
                // Clears the saved stk until the server sends a new one, so an earlier token is
                // not reused.
                SubscribeUtils.saveStk(context, "");
                break;
            case 262146:
                url = "http://mw.mail.10086.cn/mw/passwdsvr?func=passwd:validNum&stk="
                        + SubscribeUtils.getStk(context) + "&rnd="
                        + SubscribeUtils.createRandomToken();
                // userNumber and rndCode must be non-null here: escapeXml passes null through, and
                // String.replace then throws NullPointerException.
                requestBody = "<object><string name=\"userNumber\">&userNumber</string><string name=\"rndCode\">&rndCode</string></object>"
                        .replace("&userNumber", escapeXml(userNumber)).replace(
                                "&rndCode", escapeXml(rndCode));
                // Keeps a copy of the stored token in the field as well.
                stk = SubscribeUtils.getStk(context);
                break;
            case 262147:
                // 设置密码时验证短信校验码
                url = "http://mw.mail.10086.cn/mw/passwdsvr?func=passwd:validIdentity&stk="
                        + SubscribeUtils.getStk(context) + "&rnd="
                        + SubscribeUtils.createRandomToken();
                // Same precondition: userNumber and smsCode must be set before this step is built.
                requestBody = getVaildIdentiyBody.replace("&userNumber", escapeXml(userNumber))
                        .replace("&smsCode", escapeXml(smsCode));
                break;
            case 262148:
                // 设置密码
                url = "http://mw.mail.10086.cn/mw/passwdsvr?func=passwd:setPassword&stk="
                        + SubscribeUtils.getStk(context)
                        + "&rnd="
                        + SubscribeUtils.createRandomToken();
                requestBody = setPasswordBody.replace("&password", escapeXml(password));
                break;
            case 262149:
                // 重新发送短信校验码
                url = "http://mw.mail.10086.cn/mw/passwdsvr?func=passwd:sendAgainValidMsg&stk="
                        + SubscribeUtils.getStk(context)
                        + "&rnd="
                        + SubscribeUtils.createRandomToken();
                // The resend step has an empty body; only the stk and the random token in the URL
                // go with it.
                requestBody = "";
                break;
        }
    }

    /**
     * Example: a<b&"c becomes a&lt;b&amp;&quot;c, so user input cannot end the element or add
     * markup.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Only the first step builds its request here; other steps wait for the matching setter, which
     * calls init after storing its values.
     */
    public void setStep(int step) {
        this.step = step;
        if (step == 262145) {
            init();
        }
    }

    /**
     * Call after setStep(262148) so init builds the set-password request; under any other step, it
     * rebuilds that step's request instead.
     */
    public void setPassword(String _password) {
        this.password = _password;
        init();
    }

    /**
     * Meant for step 262146, whose body uses both values.
     */
    public void setNumberAndCode(String userNumber, String rndCode) {
        this.userNumber = userNumber;
        this.rndCode = rndCode;
        init();
    }

    /**
     * Meant for step 262147, whose body uses userNumber and smsCode.
     */
    public void setNumberAndSmsCode(String userNumber, String smsCode) {
        this.userNumber = userNumber;
        this.smsCode = smsCode;
        init();
    }


    @Override
    public String getBody() {
        return requestBody;
    }

    @Override
    public void onResponse() {
        super.onResponse();
        // success starts true and each failure below clears it; errorMessage is a fixed text for a
        // null result or a missing code, and comes from summary when the code is not S_OK.
        success = true;
        JSONObject result = this.result;
        if (result == null) {
            success = false;
            errorMessage = "响应数据非标准JSON格式！";
            return;
        }
        String code;
        try {
            code = result.getString("code");
        } catch (JSONException e1) {
            e1.printStackTrace();
            success = false;
            errorMessage = "获取响应码错误！";
            return;
        }
        if (!"S_OK".equals(code)) {
            success = false;
            try {
                errorMessage = result.getString("summary");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        switch (step) {
            case 262145:
                // 从返回结果获取到stk以及验证码的路径
                JSONObject varObject;
                try {
                    // If var or either field is missing, stk and imageUrl keep their previous
                    // values (null the first time), and that value is what gets saved next.
                    varObject = result.getJSONObject("var");
                    stk = varObject.getString("stk");
                    imageUrl = varObject.getString("imageUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 将服务器端返回的stk保存
                SubscribeUtils.saveStk(context, stk);
                //获取cookie
                String cookies = headers
                        .get("Cookie");
                if (null == cookies) {
                    cookies = "";
                }
                // Each set-cookie value is appended with a trailing ";". For example, with no
                // prior Cookie header and the values b=2 and c=3, the result is "b=2;c=3;", stored
                // both in headers and in ContentStorage.cookie.
                List<String> cookieValues = responseHeaders
                        .get("set-cookie");
                if (null != cookieValues) {
                    for (String str : cookieValues) {
                        cookies += (str + ";");
                    }
                }
                headers.put(
                        "Cookie", cookies);
                ContentStorage.cookie = cookies;
                break;
        }

    }

    /**
     * Builds the image URL with a new random token on every call and opens it with headers, which
     * hold the Cookie value built in onResponse.
     */
    public InputStream fetchCaptcha() throws IOException {
        if (null == imageUrl) {
            imageUrl= "http://imagecode.mail.10086.cn/getimage?clientid=1";
        }
        imageUrl= "http://imagecode.mail.10086.cn/getimage?clientid=1&rnd=&rnd="+SubscribeUtils.createRandomToken();
        InputStream inputStream = ContentStorage.openStreamWithCookie(imageUrl, headers);
        return inputStream;
    }
}
