/*
 * Holds the reply to importing contacts from the cloud address book: a numeric result code, a
 * batch id and a description.
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;

/**
 * 导入彩云联系人
 */

public class ImportMcloudAddrResponse implements Model {
	/**
	 * Starts at -1 rather than 0, so a reply that never sets it keeps -1.
	 */
	public int resultcode = -1;
	/**
	 * 请求好友导入任务编号
	 */
	public String ccbatchid = "";
	/**
	 * 描述
	 */
	public String resultdesc = "";

	@Override
	public String toString() {
		return "ImportMcloudAddrResponse [resultcode=" + resultcode
				+ ", ccbatchid=" + ccbatchid + ", resultdesc=" + resultdesc
				+ "]";
	}
}
