/*
 * Yields the limit date as the match when the base date falls strictly before it. A null base
 * date, or one on or after the limit, gives null.
 */
package cn.evledex.calendar.recur.rule;

import cn.evledex.calendar.recur.RecurrenceCalculator;
import cn.evledex.calendar.date.util.DateUtils2;

import java.util.Date;

public class BeforeLimitRule extends LimitRuleBase
{
    public BeforeLimitRule(RecurrenceCalculator recurrenceCalculator)
    {
        super(recurrenceCalculator);
    }

    @Override
    public Date findDate(Date baseDate)
    {
        return (baseDate != null && DateUtils2.compareDates(baseDate, getLimitDate()) < 0)
               ? getLimitDate()
               : null;
    }
}
