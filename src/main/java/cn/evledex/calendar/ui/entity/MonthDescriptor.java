package cn.evledex.calendar.ui.entity;

/**
 * 月视图的一页: 月份从0开始
 */
public class MonthDescriptor {
	private final int month;
	private final int year;
	private final String label;

	public MonthDescriptor(int month, int year, String label) {
		this.month = month;
		this.year = year;
		this.label = label;
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}

	@Override
	public String toString() {
		return label;
	}
}
