/*
 * Periodical record with public fields and a few accessors, followed by a second group of item,
 * content and cache fields declared after the accessors. BaseActivity copies part of it into a
 * FavoriteUploadInfo.
 */
package cn.evledex.subscribe.model;

public class PeriodicalInfo extends BaseEntity2 {

    /**
     * 杂志ID
     */
    public int periodicalId;
    /**
     * 杂志标题
     */
    public String title;

    public String icon;
    /**
     * 杂志封面
     */
    public String cover;

    /**
     * A separate field from icon and cover, and BaseActivity's conversion does not copy it.
     */
    public String imageUrl;

    public String author;
    /**
     * 订阅状态
     */
    public int status;

    public String time;

    public String author2;

    public int level;

    public int rank;

    public String category;
    /**
     * 排序
     */
    public int order;

    public int flags;

    public int count;

    public String url;

    /**
     * Stored as a long, separate from the String time; BaseActivity's conversion copies both.
     */
    public long updateTime;

    /**
     * BaseActivity's RSS conversion copies this into FavoriteUploadInfo.rssKind.
     */
    public int kind;

    public int getPeriodicalId() {
        return periodicalId;
    }

    public void setPeriodicalId(int periodicalId) {
        this.periodicalId = periodicalId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Writes author2, not author; author can only be set directly, and BaseActivity copies each of
     * the two separately.
     */
    public void setAuthor(String author) {
        this.author2 = author;
    }

    public int getLevel() {
        return level;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int columnId;
    public int itemId;
    public int magazineId;
    public String description;
    public String sourceLink;
    public String pubDate;
    public String publishTime;
    public String imageFilePath;
    public String contentFilePath;
    public String contentPath;
    public int unread;
    public String comeFrom;
    public long favoriteDate;
    public int cacheType;
    public int favorite;
    /**
     * isPictureContent and pictureContent are two independent ints, and nothing here keeps them in
     * step.
     */
    public int isPictureContent;
    public int pictureContent;
    public int size;
    public String source;
    public String link;
    public String copyright;
    /**
     * Held as a String here, unlike the int type codes in the other models.
     */
    public String type;
    public String contentType;
}
