// Stand-in for com.tencent.mm.sdk.openapi.SendMessageToWX of the WeChat SDK (no registry serves this version): its
// Req is a request to share a message; a is the transaction, b the message, c the scene (0 chat, 1 timeline).
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    public static class Req {

        public String a;
        public WXMediaMessage b;
        public int c;
    }
}
