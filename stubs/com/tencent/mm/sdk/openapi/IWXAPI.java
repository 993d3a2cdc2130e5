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

    public boolean registerApp(String appId) {
        registered = this.appId.equals(appId);
        return registered;
    }

    public boolean isWXAppInstalled() {
        return true;
    }

    public int getWXAppSupportAPI() {
        return TIMELINE_SUPPORTED_SDK;
    }

    /** Records what is shared. */
    public boolean sendReq(SendMessageToWX.Req req) {
        if (!registered || req.message == null) {
            return false;
        }
        Log.i("WeChatShare", "share " + req.transaction + " to " + (req.scene == 1 ? "timeline" : "chat") + ": "
                + req.message.mediaObject
                + (req.message.description != null ? ", description: " + req.message.description : "")
                + (req.message.thumbData != null ? ", thumb " + req.message.thumbData.length + " bytes" : ""));
        pending = req;
        return true;
    }

    /** Answers the last share request as successful. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (pending == null) {
            return false;
        }
        pending = null;
        BaseResp resp = new BaseResp();
        resp.errCode = 0;
        handler.onResp(resp);
        return true;
    }
}
