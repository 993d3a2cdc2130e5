/*
 * Builds a month-based recurrence window from a limit date, with no default date. The window ends
 * on January 1 of the following year. It starts on day 1 of the first month from getMonths() in
 * that following year, shifted by getTimeOffset() minutes.
 */
package cn.evledex.calendar.recur.rule;

import org.joda.time.DateTime;
import cn.evledex.calendar.recur.RecurrenceCalculator;
import cn.evledex.calendar.date.util.CalendarDate;
import cn.evledex.calendar.date.util.DateCache;

import java.util.Date;

public class MonthRule extends RuleBase
{
    public MonthRule(RecurrenceCalculator recurrenceCalculator)
    {
        super(recurrenceCalculator);
    }

    @Override
    public Date getDefaultDate()
    {
        return null;
    }

    @Override
    protected Date getEndDate(Date limitDate)
    {
        CalendarDate limitCalendarDate = new CalendarDate(limitDate);
        return new DateTime(DateCache.get(new CalendarDate(limitCalendarDate.getYear() + 1, 1, 1, false))).toDate();
    }

    @Override
    protected Date getStartDate(Date limitDate)
    {
        CalendarDate limitCalendarDate = new CalendarDate(limitDate);
        int year = limitCalendarDate.getYear();
        // Only the iterator's first element is used, so getMonths() must be non-empty or next()
        // throws.
        int month = getMonths().iterator().next();
        CalendarDate calendarDate = new CalendarDate(year + 1, month, 1, false);
        // The offset is in minutes: 90 adds 90*60*1000 = 5,400,000 ms.
        return new DateTime(DateCache.get(calendarDate)).plusMillis(
                getTimeOffset().intValue() * 60 * 1000).toDate();
    }
}
