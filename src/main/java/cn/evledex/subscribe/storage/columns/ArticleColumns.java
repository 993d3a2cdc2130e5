/*
 * Lists the article table's column names, including the file paths, the favorite fields and the
 * cache type.
 */
package cn.evledex.subscribe.storage.columns;

public class ArticleColumns extends TableColumns {
	public static final String[] COLUMNS = { "_id", "columnid", "title",
			"description", "sourcelink", "pubdate", "image_url",
			"image_filepath", "content_filepath", "unread", "itemid",
			"comefrom", "size", "cache_type", "favorite", "ispictureContent",
			"favorite_date", "periodical_id" };

}
