package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;

import java.util.Comparator;
import java.util.List;

/**
 * 通讯录联系人
 */
public class UserAddrJsonDataResponse implements Model {
	public String resultCode = "";
	public String resultMsg = "";
	public int totalRecord;
	public String userNumber = "";
	public List<Contact> contacts;

	/**
	 * 字段名与服务器的json键相同: c 姓名, p 手机, y 邮箱
	 */
	public static class Contact implements Model {
		public String c;
		public String p;
		public String y;
	}

	@Override
	public String toString() {
		return "UserAddrJsonDataResponse[resultCode=" + resultCode + ",resultMsg=" + resultMsg
				+ ",totalRecord=" + totalRecord + ",userNumber=" + userNumber + ",contacts=" + contacts + "]";
	}
}
