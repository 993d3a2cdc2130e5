package cn.evledex.calendar.recur.rule;

import cn.evledex.calendar.recur.RecurrenceCalculator;
import cn.evledex.calendar.recur.model.RuleItem;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 按间隔逐次给出下一发生时间的规则
 */
public abstract class IntervalRuleBase
{
    protected final RecurrenceCalculator recurrenceCalculator;

    public IntervalRuleBase(RecurrenceCalculator recurrenceCalculator)
    {
        this.recurrenceCalculator = recurrenceCalculator;
    }

    public abstract Date getDefaultDate();

    public abstract Date getNextDate(Date baseDate);

    protected Integer getInterval()
    {
        return recurrenceCalculator.getInterval();
    }

    /**
     * 规则的起始时间
     */
    protected Date getLimitDate()
    {
        return recurrenceCalculator.getStartDate();
    }

    protected List<RuleItem> getRuleItems()
    {
        return recurrenceCalculator.getRuleItems();
    }

    /**
     * 起始日期是当月的第几周(1-5)
     */
    protected Integer getWeekIndex()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getLimitDate());
        return (calendar.get(Calendar.DAY_OF_MONTH) - 1) / 7 + 1;
    }
}
