/*
 * Mutable record for one subscribed column, with public fields and plain setters. SubscribeRequest
 * sets columnId, categorySort, enabled, sync and subscribeTime directly on new instances before it
 * hands a batch to saveSubscribeOrder.
 */
package cn.evledex.subscribe.model;

public class ColumnInfo2 extends BaseEntity2 {

	public int categorySort;
	public int columnId;
	public String name;
	public int state;
	public int enabled;
	public int sync;
	public int type;
	public String subscribeTime;

	public int rank;

	public void setName(String name) {
		this.name = name;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setSync(int sync) {
		this.sync = sync;
	}

	public void setCategorySort(int categorySort) {
		this.categorySort = categorySort;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}
}
