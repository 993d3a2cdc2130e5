package cn.evledex.subscribe.model;

/**
 * 杂志文章: one row of mag_content_list, also used for the articles of a column page.
 */
public class ArticleEntry {
	public int id;
	public int itemId;
	public int columnId;
	public int sourceId;
	public int periodicalId;
	public String title;
	public String subtitle;
	public String name;
	public String summary;
	public String description;
	public String author;
	public String author2;
	public String source;
	public String category;
	public String columnName;
	public String magazineName;
	public String url;
	public String icon;
	public String cover;
	public String imageUrl;
	public String imageFilePath;
	/** Set instead of imageFilePath by some SubscribeDao readers. */
	public String imageFilepath;
	public String contentPath;
	public String contentFilePath;
	/** Set instead of contentFilePath by some SubscribeDao readers. */
	public String contentFilepath;
	public String pubDate;
	public String time;
	public String comeFrom;
	public long updateTime;
	public long favoriteDate;
	public int unread;
	public int favorite;
	public int contentType;
	public int kind;
	public int order;
	public int count;
	public int flags;
}
