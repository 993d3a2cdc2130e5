package cn.evledex.calendar.recur.rule;

import cn.evledex.calendar.recur.RecurrenceCalculator;

import java.util.Date;

/**
 * 以规则的截止时间(UNTIL)为界的规则
 */
public abstract class LimitRuleBase
{
    protected final RecurrenceCalculator recurrenceCalculator;

    public LimitRuleBase(RecurrenceCalculator recurrenceCalculator)
    {
        this.recurrenceCalculator = recurrenceCalculator;
    }

    public abstract Date findDate(Date baseDate);

    protected Date getLimitDate()
    {
        return recurrenceCalculator.getUntil();
    }
}
