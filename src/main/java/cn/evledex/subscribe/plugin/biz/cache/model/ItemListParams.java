/*
 * Plain holder for the fields ArticleSyncTask writes into its request body.
 */
package cn.evledex.subscribe.plugin.biz.cache.model;

public class ItemListParams {
	public String userName;
	public int columnId;
	public int itemCurrentId;
	public int itemCount;
	public String itemOldIdList;
}
