/*
 * Share record whose type, share count, title and URL have setters, while localPath and sourceUrl
 * have none and are set directly.
 */
package cn.evledex.subscribe.model;

public class ShareInfo extends BaseEntity2 {

    public int type;
    public int shareCount;
    public String title;
    public String url;


    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String localPath;
    public String sourceUrl;
}
