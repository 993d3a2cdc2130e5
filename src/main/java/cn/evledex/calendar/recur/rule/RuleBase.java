package cn.evledex.calendar.recur.rule;

import cn.evledex.calendar.recur.RecurrenceCalculator;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;

/**
 * 按区间(起止日期)给出发生时间的规则
 */
public abstract class RuleBase
{
    protected final RecurrenceCalculator recurrenceCalculator;

    public RuleBase(RecurrenceCalculator recurrenceCalculator)
    {
        this.recurrenceCalculator = recurrenceCalculator;
    }

    public abstract Date getDefaultDate();

    protected abstract Date getStartDate(Date limitDate);

    protected abstract Date getEndDate(Date limitDate);

    /**
     * 规则的BYMONTH, 月份从1开始
     */
    protected Set<Integer> getMonths()
    {
        return recurrenceCalculator.getMonths();
    }

    /**
     * 起始时间在当天的分钟数
     */
    protected Integer getTimeOffset()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(recurrenceCalculator.getStartDate());
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }
}
