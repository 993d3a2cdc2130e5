// Stand-in for com.tencent.mm.sdk.openapi.WXImageObject of the WeChat SDK (no registry serves this version): an image
// to share, by local path or by URL.
package com.tencent.mm.sdk.openapi;

public class WXImageObject {

    public String imagePath;
    public String imageUrl;

    public void setImagePath(String path) {
        imagePath = path;
    }

    @Override
    public String toString() {
        return "image: " + (imagePath != null ? imagePath : imageUrl);
    }
}
