/*
 * Response holder for a contact detail request: result code, message and the contact.
 */
package cn.evledex.subscribe.contact.hecontact;

public class GetHeComboContactDetailInfoResp {
	public String ResultCode, ResultMsg;
	public HeContactDetailInfo Contact;
}
