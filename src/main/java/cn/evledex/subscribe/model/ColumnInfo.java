/*
 * Column record that carries two groups of fields: display fields read through getters, and
 * category fields declared lower down. Three of the category setters also write a display field,
 * so a ColumnInfo filled through those setters can be shown through getTitle, getAuthor and
 * getCount. Whichever setter of a pair runs last decides the shared display value.
 */
package cn.evledex.subscribe.model;

/**
 * 栏目信息和实体
 */
public class ColumnInfo extends BaseEntity2 {


    public int status;

    public int count;

    /**
     * 简介
     */
    public String summary;
    /**
     * 标题
     */
    public String title;
    /**
     * 发表时间
     */
    public String time;

    /**
     * 链接
     */
    public String url;

    public String icon;
    /**
     * 发表人
     */
    public String author;

    public int getCount() {
        return count;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCount(int count) {
        this.count = count;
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

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return this.summary;
    }

    /**
     * Category fields; of these, only categoryId, name and categoryType are copied into the
     * display fields above.
     */
    public int columnId;
    public String name;
    public int type;
    public int offlineDownload;
    public String categoryId;
    public int categoryType;
    public String imageUrl;
    public String imageFilePath;
    public String modifyDate;
    public String description;

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOfflineDownload(int offlineDownload) {
        this.offlineDownload = offlineDownload;
    }

    /**
     * Also sets title, so getTitle returns the category id until setTitle runs afterwards, and
     * calling this after setTitle replaces that title.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        this.title = categoryId;
    }

    /**
     * The name is copied into author too, so getAuthor returns the category name unless setAuthor
     * runs later.
     */
    public void setCategoryName(String name) {
        this.name = name;
        this.author = name;
    }

    /**
     * The type is stored in count as well; for example, setCategoryType(3) makes getCount() return
     * 3.
     */
    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
        this.count = categoryType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
