/*
 * Fetches the members of a contact group. init puts the session sid from preferences into a fixed
 * endpoint URL, and getBody turns the HeRequest given at construction into request data through
 * HeContactUtil. The base class handles the response.
 */
package cn.evledex.subscribe.request;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.contact.hecontact.HeContactUtil;
import cn.evledex.subscribe.contact.hecontact.HeRequest;
import cn.evledex.subscribe.utils.SessionUserPrefs;

/**
 * 获取通讯录分组成员
 */
public class GroupContactsRequest extends BaseRequest{

	private HeRequest heRequest;
	private Context appContext;

	public GroupContactsRequest(Context _context, UploadCallback uploadCallback, HeRequest heRequest) {
		super(_context, uploadCallback);
		appContext = _context;
		this.heRequest = heRequest;
	}
	@Override
	protected void init() {
		url = "http://smsrebuild1.mail.10086.cn/addrsvr/GetHeComboGroupContacts"
				+ "?sid=" + SessionUserPrefs.getSessionUserSid(appContext);
	}

	@Override
	public String getBody() {
		return HeContactUtil.getContactRequestData(heRequest);
	}
}
