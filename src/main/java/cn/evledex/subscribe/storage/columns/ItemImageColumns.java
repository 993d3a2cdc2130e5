/*
 * Lists the item image column names, which add columnid to the image fields.
 */
package cn.evledex.subscribe.storage.columns;

public class ItemImageColumns extends TableColumns {

	public static final String[] COLUMNS = { "_id", "image_url", "image_filepath",
			"itemid", "columnid", "size" };

}
