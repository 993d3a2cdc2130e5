// Stand-in for com.tencent.mm.sdk.openapi.WXTextObject of the WeChat SDK (no registry serves this version): text to
// share.
package com.tencent.mm.sdk.openapi;

public class WXTextObject {

    public String text;

    @Override
    public String toString() {
        return "text: " + text;
    }
}
