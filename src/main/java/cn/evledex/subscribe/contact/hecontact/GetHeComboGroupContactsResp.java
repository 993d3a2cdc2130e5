/*
 * Response holder for a group-contacts request: result code, message and the contact list.
 */
package cn.evledex.subscribe.contact.hecontact;

import java.util.List;

public class GetHeComboGroupContactsResp {
	public String ResultCode, ResultMsg;
	public List<HeContactInfo> Contacts;
}
