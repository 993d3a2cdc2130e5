package cn.evledex.subscribe.model;

/**
 * The place of one subscribed column in the user's order.
 */
public class SubscribeSort {
	public int columnId;
	public int categorySort;

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public void setCategorySort(int categorySort) {
		this.categorySort = categorySort;
	}
}
