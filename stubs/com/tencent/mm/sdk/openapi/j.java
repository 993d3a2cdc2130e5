// Stand-in for com.tencent.mm.sdk.openapi.j, the obfuscated SendMessageToWX.Req of the WeChat SDK (no registry serves
// this version): a is the transaction, b the message, c the scene (0 chat, 1 timeline).
package com.tencent.mm.sdk.openapi;

public class j {

    public String a;
    public WXMediaMessage b;
    public int c;
}
