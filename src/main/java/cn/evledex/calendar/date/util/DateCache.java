/*
 * Precomputes every day from 1950-01-01 up to but not including 2049-01-01, mapping each
 * CalendarDate key to its Date. get returns null for keys outside that range.
 */
package cn.evledex.calendar.date.util;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DateCache
{
    private static final Map<CalendarDate, Date> CACHE = new HashMap<>();

    static
    {
        Date startDate = DateUtils2.parseDate("1950-01-01");
        Date endDate = DateUtils2.parseDate("2049-01-01");
        for(Date i = startDate; DateUtils2.compareDates(i, endDate) < 0; i = DateUtils2.addDays(i, 1))
            CACHE.put(new CalendarDate(i), i);

    }

    public static Date get(CalendarDate calendar)
    {
        return CACHE.get(calendar);
    }
}
