package cn.evledex.calendar.recur;

import cn.evledex.calendar.recur.model.RuleItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 由重复规则得到按时间顺序的发生时间
 */
public class RecurrenceParser
{
    /**
     * 最多展开的周期数(按日约100年)
     */
    private static final int MAX_PERIODS = 40000;

    public static Filter createFilter(RecurrenceCalculator calculator)
    {
        return new Filter(calculator);
    }

    public static class Filter
    {
        private final RecurrenceCalculator calculator;

        Filter(RecurrenceCalculator calculator)
        {
            this.calculator = calculator;
        }

        /**
         * 严格晚于after的第一次发生时间, 没有时返回null; 每次发生保持起始时间的时刻
         */
        public Date nextAfter(Date after)
        {
            Date start = calculator.getStartDate();
            if (start == null)
                return null;
            String freq = calculator.getFreq();
            if (!"DAILY".equals(freq) && !"WEEKLY".equals(freq) && !"MONTHLY".equals(freq) && !"YEARLY".equals(freq))
                return start.after(after) ? start : null;

            Calendar period = Calendar.getInstance();
            period.setTime(start);
            if ("WEEKLY".equals(freq))
                period.add(Calendar.DAY_OF_MONTH, -((period.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            else if ("MONTHLY".equals(freq))
                period.set(Calendar.DAY_OF_MONTH, 1);
            else if ("YEARLY".equals(freq))
                period.set(Calendar.DAY_OF_YEAR, 1);

            int interval = calculator.getInterval().intValue();
            Integer count = calculator.getCount();
            Date until = calculator.getUntil();
            int occurred = 0;
            for (int i = 0; i < MAX_PERIODS; i++)
            {
                for (Date date : occurrencesIn(freq, period, start))
                {
                    if (date.before(start))
                        continue;
                    if (until != null && date.after(until))
                        return null;
                    occurred++;
                    if (count != null && occurred > count.intValue())
                        return null;
                    if (date.after(after))
                        return date;
                }
                if ("DAILY".equals(freq))
                    period.add(Calendar.DAY_OF_MONTH, interval);
                else if ("WEEKLY".equals(freq))
                    period.add(Calendar.DAY_OF_MONTH, 7 * interval);
                else if ("MONTHLY".equals(freq))
                    period.add(Calendar.MONTH, interval);
                else
                    period.add(Calendar.YEAR, interval);
            }
            return null;
        }

        /**
         * 一个周期(日、周一起的周、月、年)内的发生时间, 已排序
         */
        private List<Date> occurrencesIn(String freq, Calendar period, Date start)
        {
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(start);
            List<Date> dates = new ArrayList<Date>();
            if ("DAILY".equals(freq))
            {
                dates.add(at(period, period.get(Calendar.MONTH), period.get(Calendar.DAY_OF_MONTH), startCal));
            }
            else if ("WEEKLY".equals(freq))
            {
                Set<Integer> weekdays = new TreeSet<Integer>();
                for (RuleItem item : calculator.getRuleItems())
                    weekdays.add(item.getWeekday().getValue());
                if (weekdays.isEmpty())
                    weekdays.add((startCal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
                for (int weekday : weekdays)
                {
                    Calendar day = (Calendar) period.clone();
                    day.add(Calendar.DAY_OF_MONTH, weekday - 1);
                    dates.add(at(day, day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), startCal));
                }
            }
            else
            {
                Set<Integer> months = new TreeSet<Integer>();
                if ("MONTHLY".equals(freq))
                    months.add(period.get(Calendar.MONTH) + 1);
                else
                    months.addAll(calculator.getMonths().isEmpty()
                            ? Collections.singleton(startCal.get(Calendar.MONTH) + 1) : calculator.getMonths());
                Set<Integer> days = calculator.getMonthDays().isEmpty()
                        ? Collections.singleton(startCal.get(Calendar.DAY_OF_MONTH)) : calculator.getMonthDays();
                for (int month : months)
                {
                    Calendar first = (Calendar) period.clone();
                    first.set(Calendar.DAY_OF_MONTH, 1);
                    first.set(Calendar.MONTH, month - 1);
                    int maxDay = first.getActualMaximum(Calendar.DAY_OF_MONTH);
                    for (int day : days)
                        if (day <= maxDay)
                            dates.add(at(first, month - 1, day, startCal));
                }
            }
            return dates;
        }

        private static Date at(Calendar base, int month, int day, Calendar time)
        {
            Calendar date = Calendar.getInstance();
            date.clear();
            date.set(base.get(Calendar.YEAR), month, day, time.get(Calendar.HOUR_OF_DAY),
                    time.get(Calendar.MINUTE), time.get(Calendar.SECOND));
            return date.getTime();
        }
    }
}
