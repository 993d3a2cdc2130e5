/*
 * Lists the subscription catalog column names, covering images, subscriber count, ranking, fee
 * model and charge.
 */
package cn.evledex.subscribe.storage.columns;

public class SubscribeColumns extends TableColumns {
	public static final String[] COLUMNS = { "_id", "columnid", "ispictureContent",
			"title", "categoryid", "url", "image_url", "image_filepath",
			"subscribe_user_count", "lastupdatetime", "isrecommended", "rank",
			"expand", "description", "hotimgurl", "hotimg_filepath", "pinyin",
			"create_date", "menucount", "service_logo", "isNew", "FeeModel",
			"Charge" };

}
