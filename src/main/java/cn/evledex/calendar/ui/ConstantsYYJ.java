/*
 * Holds a single shared timing constant for the calendar UI package.
 */
package cn.evledex.calendar.ui;

public class ConstantsYYJ {
	public static final int SWITCH_MONTH_DELAY = 500;//切换月份时加载动画效果延迟加载时间
}
