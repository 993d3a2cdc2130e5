package com.evledex.thinkmail.lib.util.http;

import android.content.Context;
import android.os.Build;

import com.evledex.thinkmail.lib.commonutil.MailUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body registering this device for an account with the web-mail service.
 */
public class DeviceRequestBody {

    public static String build(String email, Context context, boolean relogin) {
        try {
            JSONObject body = new JSONObject();
            body.put("userId", email);
            body.put("deviceId", MailUtils.getDeviceFingerprint(context));
            body.put("model", Build.MODEL);
            body.put("relogin", relogin ? 1 : 0);
            return body.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
