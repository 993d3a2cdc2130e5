/*
 * Lists the magazine issue column names, covering price, payment, download state and unread
 * status.
 */
package cn.evledex.subscribe.storage.columns;

public class MagazineColumns extends TableColumns {

	public static final String[] COLUMNS = { "_id", "mag_id", "columnid", "title",
			"image_url", "image_filepath", "pubdate", "description", "size",
			"price", "pay", "down_state", "unread", "mag_name",
			"download_time", "new_data" };

}
