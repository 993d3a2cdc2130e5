// Stand-in for com.tencent.mm.sdk.openapi.IWXAPIEventHandler of the WeChat SDK (no registry serves this version):
// receives the requests and answers that IWXAPI.a(Intent, IWXAPIEventHandler) finds.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    void a(BaseReq req);

    void a(BaseResp resp);
}
