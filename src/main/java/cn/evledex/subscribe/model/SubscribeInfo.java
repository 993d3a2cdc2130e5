/*
 * Subscription entry whose equality depends on eight fields: url, type, categoryId, category,
 * source, link, tag and name. equals and hashCode use the same eight, so entries that match on
 * them count as duplicates in hash sets and maps even when their counts, titles or positions
 * differ. The remaining members are plain fields and setters, and several setters take a parameter
 * named after a different field.
 */
package cn.evledex.subscribe.model;

import android.content.Context;

/**
 * 订阅信息实体
 */
public class SubscribeInfo extends BaseEntity2 {

    /**
     * 不同的布局标识
     */
    public int displayStyle = 1;

    /**
     * Compared in equals; MixedInfo.toSubscribeInfo fills it from id2.
     */
    public int type;

    public String categoryId;

    public String category;

    public String source;

    public String link;

    public String tag;

    public String name;

    /**
     * 简介
     */
    public String summary;
    /**
     * 标题
     */
    public String title;
    /**
     * 更新时间
     */
    public long updateTime;

    public String icon;
    /**
     * 优先级
     */
    public int priority;

    public String modifyDate;

    public int count;

    public String createDate;

    public int status;

    public int position;

    public String subtitle;

    public int rank;

    public int offlineDownload;

    public int feeType;

    public String url;
    public String remark;
    public String hotImageUrl;
    public String imageUrl;
    public String author;
    public int newCount;
    /**
     * MixedInfo.toSubscribeInfo fills this from its pictureContent.
     */
    public int unreadCount;
    public int pendingCount;
    public int columnId;

    /**
     * Not part of equals or hashCode.
     */
    public Context context;
    /**
     * Boxed so it can be null, unlike the int position, which defaults to 0.
     */
    public Integer position2 = null;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so a subclass instance never equals a plain
        // SubscribeInfo.
        if (getClass() != obj.getClass()) {
            return false;
        }
        SubscribeInfo other = (SubscribeInfo) obj;
        // Each String field compares null-safely: two nulls match, and null against a value does
        // not.
        if (url == null) {
            if (other.url != null) {
                return false;
            }
        } else if (!url.equals(other.url)) {
            return false;
        }
        if (type != other.type) {
            return false;
        }
        if (categoryId == null) {
            if (other.categoryId != null) {
                return false;
            }
        } else if (!categoryId.equals(other.categoryId)) {
            return false;
        }
        if (category == null) {
            if (other.category != null) {
                return false;
            }
        } else if (!category.equals(other.category)) {
            return false;
        }
        if (source == null) {
            if (other.source != null) {
                return false;
            }
        } else if (!source.equals(other.source)) {
            return false;
        }
        if (link == null) {
            if (other.link != null) {
                return false;
            }
        } else if (!link.equals(other.link)) {
            return false;
        }
        if (tag == null) {
            if (other.tag != null) {
                return false;
            }
        } else if (!tag.equals(other.tag)) {
            return false;
        }

        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        // Fields such as title, summary, count, columnId and position never affect equality.
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields in the same order as equals, with 0 for a null field, so
        // equal entries always get equal hashes. For example, an entry whose eight fields are all
        // null or 0 hashes to 31^8, which wraps to -1807454463 as an int.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        result = prime * result + type;
        result = prime * result + ((categoryId == null) ? 0 : categoryId.hashCode());
        result = prime * result + ((category == null) ? 0 : category.hashCode());
        result = prime * result + ((source == null) ? 0 : source.hashCode());
        result = prime * result + ((link == null) ? 0 : link.hashCode());
        result = prime * result + ((tag == null) ? 0 : tag.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    public String getSummary() {
        return summary;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAuthor() {
        return author;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }


    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getName() {
        return name;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Writes count only; the pending, new and unread setters below also take a count argument, but
     * each writes its own counter.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setPendingCount(int count) {
        this.pendingCount = count;
    }

    public void setName(String subscribeName) {
        this.name = subscribeName;
    }

    public void setNewCount(int count) {
        this.newCount = count;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUnreadCount(int count) {
        this.unreadCount = count;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Writes link, not url, although the parameter is named url; setUrl writes url, and equals
     * compares both fields.
     */
    public void setLink(String url) {
        this.link = url;
    }

    /**
     * The column's subscriber count (subscribe_user_count).
     */
    public void setSortOrder(int order) {
        // Writes sortOrder, which is declared further down with the later fields and plays no part
        // in equals or hashCode.
        this.sortOrder = order;
    }

    /**
     * Writes icon; iconUrl and imageUrl are separate fields and are not touched.
     */
    public void setIcon(String imagePath) {
        this.icon = imagePath;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * category and categoryId are separate fields, and both take part in equals.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String description;
    public String iconUrl;
    /**
     * A String field, separate from the long updateTime.
     */
    public String updateDate;
    public String categoryKey;
    public String localType;
    public int expand;
    public int sortOrder;
    public int menuCount;
    /**
     * Separate from displayStyle, which starts at 1.
     */
    public int style;
    public int level;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public String getLocalType() {
        return localType;
    }

    public int getLevel() {
        return level;
    }
}
