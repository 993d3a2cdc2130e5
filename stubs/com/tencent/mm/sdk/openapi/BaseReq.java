// Stand-in for com.tencent.mm.sdk.openapi.BaseReq of the WeChat SDK (no registry serves this version): a request
// that WeChat hands to the app.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

    public abstract int getType();
}
