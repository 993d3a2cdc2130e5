package cn.evledex.subscribe.plugin.biz.cache.model;

import java.io.Serializable;

/**
 * One article of a service account (a row of the content list). It travels in intents and in
 * PluginBundle, so it is Serializable.
 */
public class Article implements Serializable {
	private static final long serialVersionUID = 1L;

	public int bizId;
	public int columnId;
	public String columnName;
	public double periodicalId;
	public int itemId;
	public String serviceId;
	public String title;
	public String summary;
	public String author;
	public String cover;
	public String comefrom;
	public String comeFrom;
	public String source;
	public String sourceLink;
	public String sourceUrl;
	public String link;
	public long pubDate;
	public double order;
	// 0 图文，1 音频，2 视频，3 网页
	public int contentType;
	public int type;
	// 1 为音频
	public int mediaType;
	public String content;
	public String contentFilePath;
	public String imageUrl;
	public String imageFilePath;
	public String mediaUrl;
}
