package cn.evledex.calendar.recur;

import cn.evledex.calendar.recur.model.RuleItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * 重复规则: 起始时间和rrule(如 "WEEKLY;BYDAY=MO,FR", 也接受 "FREQ=WEEKLY;...")
 */
public class RecurrenceCalculator
{
    private static final String[] WEEKDAYS = { "MO", "TU", "WE", "TH", "FR", "SA", "SU" };

    private Date startDate;
    private String freq = "";
    private Integer interval = 1;
    private Integer count;
    private Date until;
    private final List<RuleItem> ruleItems = new ArrayList<RuleItem>();
    private final Set<Integer> months = new TreeSet<Integer>();
    private final Set<Integer> monthDays = new TreeSet<Integer>();

    public void setStartDate(Date startDate)
    {
        this.startDate = startDate;
    }

    /**
     * 解析rrule; 不认识的部分忽略
     */
    public void setRrule(String rrule)
    {
        freq = "";
        interval = 1;
        count = null;
        until = null;
        ruleItems.clear();
        months.clear();
        monthDays.clear();
        if (rrule == null)
            return;
        for (String part : rrule.trim().toUpperCase(Locale.US).split(";"))
        {
            int eq = part.indexOf('=');
            String key = eq < 0 ? "FREQ" : part.substring(0, eq).trim();
            String value = (eq < 0 ? part : part.substring(eq + 1)).trim();
            if (value.length() == 0)
                continue;
            if ("FREQ".equals(key))
                freq = value;
            else if ("INTERVAL".equals(key))
                interval = Math.max(1, Integer.parseInt(value));
            else if ("COUNT".equals(key))
                count = Integer.valueOf(value);
            else if ("UNTIL".equals(key))
                until = parseUntil(value);
            else if ("BYMONTH".equals(key))
                addNumbers(months, value);
            else if ("BYMONTHDAY".equals(key))
                addNumbers(monthDays, value);
            else if ("BYDAY".equals(key))
            {
                for (String day : value.split(","))
                {
                    // 去掉序号, 如 2MO
                    String code = day.replaceAll("[^A-Z]", "");
                    for (int i = 0; i < WEEKDAYS.length; i++)
                        if (WEEKDAYS[i].equals(code))
                            ruleItems.add(new RuleItem(DayOfWeek.of(i + 1)));
                }
            }
        }
    }

    private static void addNumbers(Set<Integer> set, String value)
    {
        for (String n : value.split(","))
            set.add(Integer.valueOf(n.trim()));
    }

    /**
     * yyyyMMdd'T'HHmmss('Z'), yyyyMMdd 或 yyyy-MM-dd; 只有日期时截止到当天结束
     */
    private static Date parseUntil(String value)
    {
        try
        {
            if (value.indexOf('T') > 0)
            {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
                if (value.endsWith("Z"))
                    format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                return format.parse(value.replace("Z", ""));
            }
            Date day = new SimpleDateFormat(value.indexOf('-') > 0 ? "yyyy-MM-dd" : "yyyyMMdd", Locale.US).parse(value);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(day);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MILLISECOND, -1);
            return calendar.getTime();
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    public Date getStartDate()
    {
        return startDate;
    }

    /**
     * DAILY, WEEKLY, MONTHLY, YEARLY; 空表示不重复
     */
    public String getFreq()
    {
        return freq;
    }

    public Integer getInterval()
    {
        return interval;
    }

    /**
     * 最多发生次数, null表示不限
     */
    public Integer getCount()
    {
        return count;
    }

    /**
     * 最后时间, null表示不限
     */
    public Date getUntil()
    {
        return until;
    }

    public List<RuleItem> getRuleItems()
    {
        return ruleItems;
    }

    public Set<Integer> getMonths()
    {
        return months;
    }

    public Set<Integer> getMonthDays()
    {
        return monthDays;
    }
}
