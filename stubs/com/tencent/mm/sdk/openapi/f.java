// Stand-in for com.tencent.mm.sdk.openapi.f, the obfuscated IWXAPIEventHandler of the WeChat SDK (no registry serves
// this version): receives the requests and answers that e.a(Intent, f) finds.
package com.tencent.mm.sdk.openapi;

public interface f {

    void a(a_2 req);

    void a(b_2 resp);
}
