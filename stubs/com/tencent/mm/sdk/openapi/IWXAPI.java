// Stand-in for com.tencent.mm.sdk.openapi.IWXAPI of the WeChat SDK (no registry serves this version). There is no
// WeChat app here: a share request is written to the log and answered as successful when the app next hands over an
// intent.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.util.Log;

public class IWXAPI {

    /** Lowest API level that can share to the timeline; this stand-in reports it. */
    private static final int TIMELINE_SUPPORTED_SDK = 553779201;

    private final String appId;
    private boolean registered;
    private SendMessageToWX.Req pending;

    IWXAPI(String appId) {
        this.appId = appId;
    }

    /** registerApp */
    public boolean a(String appId) {
        registered = this.appId.equals(appId);
        return registered;
    }

    /** isWXAppInstalled */
    public boolean a() {
        return true;
    }

    /** getWXAppSupportAPI */
    public int b() {
        return TIMELINE_SUPPORTED_SDK;
    }

    /** sendReq: records what is shared. */
    public boolean a(SendMessageToWX.Req req) {
        if (!registered || req.b == null) {
            return false;
        }
        Log.i("WeChatShare", "share " + req.a + " to " + (req.c == 1 ? "timeline" : "chat") + ": "
                + req.b.mediaObject + (req.b.description != null ? ", description: " + req.b.description : "")
                + (req.b.thumbData != null ? ", thumb " + req.b.thumbData.length + " bytes" : ""));
        pending = req;
        return true;
    }

    /** handleIntent: answers the last share request as successful. */
    public boolean a(Intent intent, IWXAPIEventHandler handler) {
        if (pending == null) {
            return false;
        }
        pending = null;
        BaseResp resp = new BaseResp();
        resp.a = 0;
        handler.a(resp);
        return true;
    }
}
