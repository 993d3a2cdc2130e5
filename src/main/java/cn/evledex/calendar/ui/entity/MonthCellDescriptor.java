package cn.evledex.calendar.ui.entity;

import java.util.Calendar;

/**
 * 月视图中的一天
 */
public class MonthCellDescriptor {
	private Calendar date;
	private boolean currentMonth;
	private boolean selected;
	private boolean today;

	public Calendar getDate() {
		return date;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}

	public boolean isCurrentMonth() {
		return currentMonth;
	}

	public void setCurrentMonth(boolean currentMonth) {
		this.currentMonth = currentMonth;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isToday() {
		return today;
	}

	public void setToday(boolean today) {
		this.today = today;
	}
}
