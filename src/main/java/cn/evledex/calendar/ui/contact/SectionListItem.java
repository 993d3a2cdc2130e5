package cn.evledex.calendar.ui.contact;

/**
 * 列表中的一项及其分组(按排序键的首字母)
 */
public class SectionListItem {
	public final Object item;
	public final String section;

	public SectionListItem(Object item, String section) {
		this.item = item;
		this.section = section;
	}

	@Override
	public String toString() {
		return String.valueOf(item);
	}
}
