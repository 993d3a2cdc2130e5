// Stand-in for com.tencent.mm.sdk.openapi.SendMessageToWX of the WeChat SDK (no registry serves this version): its
// Req is a request to share a message; its scene is 0 for a chat, 1 for the timeline.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    public static class Req {

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
