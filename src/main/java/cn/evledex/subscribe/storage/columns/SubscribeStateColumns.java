/*
 * Lists the per-subscription state column names, including offline download, last_item_id, sync
 * and reminder fields.
 */
package cn.evledex.subscribe.storage.columns;

public class SubscribeStateColumns extends TableColumns {

	public static final String[] COLUMNS = { "_id", "categorysort", "columnid",
			"offline_download", "offine_dowmload_state", "last_update_time",
			"last_item_id", "sync", "state", "subscribe_time",
			"remind_rank_time" , "remind_count"};

}
