// Stand-in for com.tencent.mm.sdk.openapi.BaseResp of the WeChat SDK (no registry serves this version): WeChat's
// answer to a request; a is the error code (0 success, -2 cancelled, -4 denied).
package com.tencent.mm.sdk.openapi;

public class BaseResp {

    public int a;
}
