/*
 * Lists the magazine info column names, including fee type, charge, MD5 and pay code.
 */
package cn.evledex.subscribe.storage.columns;

public class MagazineInfoColumns extends TableColumns {
	public static final String[] COLUMNS = { "_id", "categoryid", "mag_id",
			"mag_name", "modifydate", "image_url", "image_filepath",
			"description", "fee_type", "new_data", "lastest_columnid",
			"pinyin", "create_date", "charge", "md_5", "paycode", "FeeModel" };

}
