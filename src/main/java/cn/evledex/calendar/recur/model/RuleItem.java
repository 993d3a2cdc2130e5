package cn.evledex.calendar.recur.model;

import java.time.DayOfWeek;

/**
 * 重复规则BYDAY中的一项
 */
public class RuleItem
{
    private final DayOfWeek weekday;

    public RuleItem(DayOfWeek weekday)
    {
        this.weekday = weekday;
    }

    public DayOfWeek getWeekday()
    {
        return weekday;
    }
}
