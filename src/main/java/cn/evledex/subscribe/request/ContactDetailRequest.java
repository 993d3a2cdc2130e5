/*
 * Fetches one contact's details from a fixed endpoint. When init runs, the URL gets the session
 * sid read from preferences, and HeContactUtil builds the body from the contact id and extra id
 * given at construction. Handling of the response is left to the base class.
 */
package cn.evledex.subscribe.request;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.contact.hecontact.HeContactUtil;
import cn.evledex.subscribe.utils.SessionUserPrefs;

/**
 * 获取通讯录详情
 */
public class ContactDetailRequest extends BaseRequest {

	private String contactId;
	private String extraId;
	private Context appContext;

	public ContactDetailRequest(Context _context, UploadCallback uploadCallback, String contactId, String extraId) {
		super(_context, uploadCallback);
		appContext = _context;
		this.contactId = contactId;
		this.extraId = extraId;
	}
	@Override
	protected void init() {
		url = "http://smsrebuild1.mail.10086.cn/addrsvr/GetHeComboContactDetailInfo"
				+ "?sid=" + SessionUserPrefs.getSessionUserSid(appContext);
	}

	@Override
	public String getBody() {
		return HeContactUtil.getContactDetailRequestData(contactId, extraId);
	}
}
