/*
 * Paging and group scope for a group-contacts request, read by
 * HeContactUtil.getContactRequestData. The constructor sets every field, so the initial values
 * never survive.
 */
package cn.evledex.subscribe.contact.hecontact;

import com.google.gson.Gson;

public class HeRequest {
	public int page = 1, record;
	public String groupId = "-1", batchId;

	public HeRequest(int page, int record, String groupId, String batchId) {
		this.page = page;
		this.record = record;
		this.groupId = groupId;
		this.batchId = batchId;
	}

	public String toString() {
		return new Gson().toJson(this);
	}

}
