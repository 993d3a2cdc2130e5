package cn.evledex.calendar.ui.entity;

import java.util.Comparator;
import java.util.List;

/**
 * 手机通讯录联系人; receivedValue 为选中的号码或邮箱
 */
public class LocalContact {
	public String name;
	public String sortKey;
	public List<String> phoneGroup;
	public List<String> emailGroup;
	public String receivedValue;
	public boolean selected;

	/** 列表中显示的一行: 姓名和第一个号码(没有号码时为邮箱) */
	@Override
	public String toString() {
		List<String> values = phoneGroup != null && !phoneGroup.isEmpty() ? phoneGroup : emailGroup;
		return (name == null ? "" : name) + (values != null && !values.isEmpty() ? " " + values.get(0) : "");
	}

	/**
	 * 按sortKey排序, 空的排在最后
	 */
	public static class LocalContactComparator implements Comparator<LocalContact> {
		@Override
		public int compare(LocalContact a, LocalContact b) {
			if (a.sortKey == null) {
				return b.sortKey == null ? 0 : 1;
			}
			if (b.sortKey == null) {
				return -1;
			}
			return a.sortKey.compareToIgnoreCase(b.sortKey);
		}
	}
}
