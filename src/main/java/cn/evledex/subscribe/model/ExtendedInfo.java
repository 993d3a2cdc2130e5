/*
 * An ArticleInfo copy with an added order field. The constructor copies field values, so tags and
 * parts are the same list objects as in the source, and order stays 0.
 */
package cn.evledex.subscribe.model;

public class ExtendedInfo extends ArticleInfo {

    public int order;

    public ExtendedInfo(ArticleInfo info) {
        this.title = info.title;
        this.id = info.id;
        this.parts = info.parts;
        this.readCount = info.readCount;
        this.tags = info.tags;
        this.thumbnail = info.thumbnail;
        this.source = info.source;
        this.favorite = info.favorite;
    }
}
