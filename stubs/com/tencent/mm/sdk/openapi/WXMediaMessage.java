// Stand-in for com.tencent.mm.sdk.openapi.WXMediaMessage of the WeChat SDK (no registry serves this version): a
// message to share.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    /** A WXTextObject or WXImageObject. */
    public Object mediaObject;
    public String description;
    public byte[] thumbData;
}
