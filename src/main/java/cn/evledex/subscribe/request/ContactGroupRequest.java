/*
 * Fetches the contact groups from a fixed endpoint whose URL carries the current session sid. The
 * body comes from HeContactUtil with no arguments, and the response is left to the base class.
 */
package cn.evledex.subscribe.request;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.contact.hecontact.HeContactUtil;
import cn.evledex.subscribe.utils.SessionUserPrefs;

/**
 * 获取通讯录分组
 */
public class ContactGroupRequest extends BaseRequest {

	public ContactGroupRequest(Context _context, UploadCallback uploadCallback) {
		super(_context, uploadCallback);
	}
	@Override
	protected void init() {
		url = "http://smsrebuild1.mail.10086.cn/addrsvr/GetHeComboGroupInfo"
				+ "?sid=" + SessionUserPrefs.getSessionUserSid(context);
	}

	@Override
	public String getBody() {
		return HeContactUtil.getGroupRequetData();
	}
}
