package cn.evledex.calendar.net.model.response;

import cn.evledex.library.model.Model;
import cn.evledex.library.util.StringUtil;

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
		public String company;
		public String sortKey;
		public boolean selected;

		/** 列表中显示的一行: 姓名和手机(没有手机时为邮箱) */
		@Override
		public String toString() {
			return (c == null ? "" : c) + " " + (StringUtil.isEmpty(p) ? (y == null ? "" : y) : p);
		}
	}

	/**
	 * 按sortKey排序, 空的排在最后
	 */
	public static class ContactComparator implements Comparator<Contact> {
		@Override
		public int compare(Contact a, Contact b) {
			if (a.sortKey == null) {
				return b.sortKey == null ? 0 : 1;
			}
			if (b.sortKey == null) {
				return -1;
			}
			return a.sortKey.compareToIgnoreCase(b.sortKey);
		}
	}

	@Override
	public String toString() {
		return "UserAddrJsonDataResponse[resultCode=" + resultCode + ",resultMsg=" + resultMsg
				+ ",totalRecord=" + totalRecord + ",userNumber=" + userNumber + ",contacts=" + contacts + "]";
	}
}
