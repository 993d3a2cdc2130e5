package cn.evledex.calendar.lunar;

/**
 * 农历日期选择回调, 月份从1开始
 */
public interface LunarDateSetListener {

	void onDateSet(int year, int monthOfYear, int dayOfMonth);
}
