/*
 * Finds the next weekly-interval date at or after a base date by checking the rule's weekdays in
 * one week chosen by rounding a day count up to the interval. If none fits, it retries from the
 * following month. getDefaultDate places the first occurrence on the Sunday of the week given by
 * the week index.
 */
package cn.evledex.calendar.recur.rule;

import org.joda.time.DateTime;
import cn.evledex.calendar.recur.RecurrenceCalculator;
import cn.evledex.calendar.recur.model.RuleItem;
import cn.evledex.calendar.date.util.DateUtils2;

import java.util.Date;

public class WeekdayRule extends IntervalRuleBase
{
    public WeekdayRule(RecurrenceCalculator recurrenceCalculator)
    {
        super(recurrenceCalculator);
    }

    private Date findMatchingDate(Date baseDate, int targetDataNum)
    {
        Date nextDate = null;
        // gives up after four attempts
        if(targetDataNum <= 4)
        {
            Date monthStartDate = DateUtils2.getMonthStart(getLimitDate());
            Date weekStartDate = DateUtils2.getWeekStart(monthStartDate);
            int days = DateUtils2.daysBetween(weekStartDate, baseDate);
            if(days % getInterval().intValue() != 0)
                days = (days + getInterval().intValue()) - days % getInterval().intValue();
            Date startDate = DateUtils2.plusDays(monthStartDate, days);
            for(RuleItem ruleItem : getRuleItems())
            {
                // withDayOfWeek stays inside the Monday-to-Sunday ISO week of startDate. Of those
                // candidates, the earliest one on or after baseDate is kept.
                Date date = new DateTime(startDate).withDayOfWeek(
                        ruleItem.getWeekday().getValue()).toDate();
                if(DateUtils2.compareDates(date, baseDate) >= 0 && (nextDate == null || DateUtils2.compareDates(date, nextDate) < 0))
                    nextDate = date;
            }

            if(nextDate == null)
            {
                Date nextMonthDate = DateUtils2.getNextMonth(baseDate);
                // Restarts from the week start of the next month, with the attempt counter
                // incremented.
                nextDate = findMatchingDate(
                        DateUtils2.getWeekStart(nextMonthDate), targetDataNum + 1);
            }
        }
        return nextDate;
    }

    @Override
    public Date getDefaultDate()
    {
        // With week index 3 and interval 2, days = (3-1)*2 = 4. The result moves 4 days past the
        // limit date, then to Sunday (ISO day 7) of that week.
        int days = (getWeekIndex().intValue() - 1) * getInterval().intValue();
        return new DateTime(getLimitDate())
                .plusDays(days).withDayOfWeek(7).toDate();
    }

    @Override
    public Date getNextDate(Date baseDate)
    {
        return findMatchingDate(baseDate, 1);
    }
}
