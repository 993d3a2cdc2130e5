/*
 * Holds the reply for a single blacklist or whitelist record: code, summary, the entry's uin and
 * an int type.
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;

/**
 * 获取黑白名单记录
 */

public class GetBlackWhiteItemResponse implements Model {
	public String code = "";
	public String summary = "";
	public String uin = "";
	/**
	 * Defaults to 0 when the reply does not set it.
	 */
	public int type;

	@Override
	public String toString() {
		return "GetBlackWhiteItemResponse [code=" + code + ", summary="
				+ summary + ", uin=" + uin + ", type=" + type + "]";
	}
}
