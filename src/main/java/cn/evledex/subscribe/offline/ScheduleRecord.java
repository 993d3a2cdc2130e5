/*
 * Serializable schedule entry with a title, int start and end times, and a priority.
 */
package cn.evledex.subscribe.offline;

import java.io.Serializable;

public class ScheduleRecord implements Serializable {
	/** 事务标题 */
	public String title;
	/** 开始时间 */
	public int startTime;
	/** 结束时间 */
	public int endTime;
	/** 优先级 */
	public int priority;

}
