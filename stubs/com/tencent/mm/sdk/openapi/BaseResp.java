// Stand-in for com.tencent.mm.sdk.openapi.BaseResp of the WeChat SDK (no registry serves this version): WeChat's
// answer to a request; errCode is 0 on success, -2 cancelled, -4 denied.
package com.tencent.mm.sdk.openapi;

public class BaseResp {

    public int errCode;
}
