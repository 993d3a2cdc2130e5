/*
 * Lists the image table's column names: URL, file path, size and item id.
 */
package cn.evledex.subscribe.storage.columns;

public class ImageColumns extends TableColumns {

	public static final String[] COLUMNS = { "_id", "image_url", "image_filepath",
			"size", "itemid" };

}
