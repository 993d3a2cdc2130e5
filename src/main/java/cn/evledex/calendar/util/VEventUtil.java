/*
 * Turns stored events into readable repeat descriptions and into per-day lists for display.
 * queryVisibleEventsOnDay asks VEventDao for the events visible between midnight of a day and the
 * next midnight, then groups them through groupEventsByIndex; groupEventsByDay does the same for a
 * whole month. Both use fillEventsByDay, which sorts the list, steps a Calendar one day at a time
 * and keeps each event whose repeat rule matches that day through isWeekdaySelected,
 * matchesMonthlyDay or matchesYearlyDate. Repeat codes come from CalendarConstants, and dateFlag
 * carries the rule's day data.
 */
package cn.evledex.calendar.util;

import android.content.Context;

import cn.evledex.calendar.config.CalendarConstants;
import cn.evledex.calendar.database.dao.VEventDao;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.lunar.LunarCalendar;
import cn.evledex.calendar.ui.entity.IntervalDescriptor;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.PackageUtil;
import cn.evledex.library.util.LogUtil;
import cn.evledex.library.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提供一些有关日程的查询接口以及其它工作函数
 * 
 */
public class VEventUtil {
  /**
   * 描述重复时间
   */
  public static String describeInterval(int sendInteral, String dateFlag) {
    IntervalDescriptor intervalDescriptor = new IntervalDescriptor(sendInteral, dateFlag);
    return intervalDescriptor.toString();
  }


  /**
   * Builds the text from localized resources looked up by name; the monthly and yearly branches
   * print a fixed text without the day from dateFlag, and an unknown code gives an empty string.
   */
  public static String describeInterval(Context context, int sendInteral, String dateFlag) {
    StringBuilder sb = new StringBuilder();
    if (sendInteral == CalendarConstants.statusNone) {
      sb.append(context.getResources().getString(
          PackageUtil.getStringResId(context, "cx_interval_disposable")));
    } else if (sendInteral == CalendarConstants.statusOne) {
      sb.append(context.getResources().getString(
          PackageUtil.getStringResId(context, "cx_interval_day")));
    } else if (sendInteral == CalendarConstants.statusTwo) {
      StringBuilder sbTemp = new StringBuilder();
      String[] weeks = context.getResources().getStringArray(
          PackageUtil.getArrayResId(context, "cx_interval_week"));
      // Day 1 is the first flag character and weeks[0]; each selected day is followed by a
      // separator that subSequence then cuts from the end, so the flag must select at least one
      // day for this trimming to work.
      for (int i = 1; i <= 7; i++) {
        if (isWeekdaySelected(dateFlag, i)) {
          sbTemp.append(weeks[i - 1]).append("、");
        }
      }

      sb.append(String.format(
          context.getResources().getString(
              PackageUtil.getStringResId(context, "cx_interval_week_xliff")),
          sbTemp.toString().subSequence(0, sbTemp.length() - 1)));
    } else if (sendInteral == CalendarConstants.statusThree) {
      sb.append(context.getResources().getString(
          PackageUtil.getStringResId(context, "cx_interval_month")));
    } else if (sendInteral == CalendarConstants.statusFour) {
      sb.append(context.getResources().getString(
          PackageUtil.getStringResId(context, "cx_interval_year")));
    }
    return sb.toString();
  }

  /**
   * 描述提醒提前量
   */
  public static String describeRemindTime(int beforeType, String beforeTime) {
    return new IntervalDescriptor(beforeType, beforeTime).toString();
  }

  /**
   * 描述重复规则
   */
  public static String describeRepeat(Context context, int sendInterval, String dateFlag) {
    return describeInterval(context, sendInterval, dateFlag);
  }


  public static Map<Integer, List<VEvent>> queryVisibleEventsOnDay(Calendar calendar, String emailID) {
    VEventDao VEventDao = DaoManagerFactory.getDaoManager().getDataHelper(VEventDao.class,
        VEvent.class);
    // The Calendar is cloned so the caller's object is not moved; seconds are zeroed but
    // milliseconds are kept from the input.
    Calendar startTime = (Calendar) calendar.clone();
    startTime.set(Calendar.HOUR_OF_DAY, 0);
    startTime.set(Calendar.MINUTE, 0);
    startTime.set(Calendar.SECOND, 0);

    Calendar overTime = (Calendar) startTime.clone();
    // overTime is one calendar day later, so the query window spans that whole day.
    overTime.add(Calendar.DAY_OF_MONTH, 1);

    List<VEvent> vEventList = VEventDao.queryVisibleEventList(emailID,
        startTime.getTimeInMillis(), overTime.getTimeInMillis());

    // With daysInMonth set to 1, the grouping runs a single pass and the map holds only key 0.
    return groupEventsByIndex(vEventList, startTime);
  }

  /**
   * 将事件按照天来分组，便于展示，注意没有对时间进行错乱性判断。<br>
   * 其中key为日期的索引，从0开始
   */
  private static Map<Integer, List<VEvent>> groupEventsByIndex(List<VEvent> vevents, Calendar calendar) {
    Map<Integer, List<VEvent>> groupedEvents = new HashMap<Integer, List<VEvent>>();
    // Null input gives an empty map instead of an exception.
    if (vevents != null && calendar != null) {
      groupedEvents = fillEventsByDay(vevents, groupedEvents, calendar, 1,
          false);
    }
    return groupedEvents;
  }

  /**
   * 将事件按照天来分组，便于展示，注意没有对时间进行错乱性判断。<br>
   * 其中key为月份的日，从1开始
   */
  public static Map<Integer, List<VEvent>> groupEventsByDay(List<VEvent> vevents, Calendar calendar) {
    Map<Integer, List<VEvent>> groupedEvents = new HashMap<Integer, List<VEvent>>();
    if (vevents != null && calendar != null) {

      // The loop starts at the calendar's current day, runs once for each day of that month and
      // moves the caller's Calendar forward in place; started on day 1 of a 30-day month, keys run
      // 1 to 30 and the calendar ends on day 1 of the next month.
      groupedEvents = fillEventsByDay(vevents, groupedEvents, calendar,
          CalendarUtil.getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1),
          true);
    }
    return groupedEvents;
  }

  public static boolean isWeekdaySelected(String dateFlag, int weekday) {
    // Only a string of exactly seven 0/1 characters passes; weekday uses Calendar numbering from
    // Sunday = 1, so weekday 2 (Monday) reads character 1, and values outside 1 to 7 give false.
    if (StringUtil.isEmpty(dateFlag) || !dateFlag.matches("[01]{7}$")
        || weekday - 1 < 0 || weekday - 1 >= dateFlag.length()) {
      return false;
    }
    return '1' == dateFlag.charAt(weekday - 1);
  }

  /**
   * 将事件按照天来分组，便于展示，注意没有对时间进行错乱性判断。<br>
   * keyIsDayOfMonth为true时key为月份的日，否则key为从0开始的天索引
   * 
   * @param groupedEvents
   *          分组结果
   * @param calendar
   *          起始时间
   * @param daysInMonth
   *          所属天数
   */
  private static Map<Integer, List<VEvent>> fillEventsByDay(List<VEvent> vevents,
      Map<Integer, List<VEvent>> groupedEvents, Calendar calendar, int daysInMonth,
      boolean keyIsDayOfMonth) {
    // Sorts the caller's list in place with VEventComparator, so each day's list keeps that order.
    Collections.sort(vevents, new VEvent.VEventComparator());
    Calendar startTime = Calendar.getInstance();
    Calendar endTime = Calendar.getInstance();
    // Each pass handles the day calendar points to, then moves calendar on by one day at the end.
    for (int i = 1; i <= daysInMonth; i++) {
      List<VEvent> veventList = new ArrayList<VEvent>();
      for (VEvent vevent : vevents) {
        startTime.setTimeInMillis(vevent.getDtstart());
        // The next test keeps events that start no later than 86400000 ms (24 hours) after the
        // current day's time; the second condition covers the first, so anything starting before
        // the following midnight passes when calendar sits at midnight.
        endTime.setTimeInMillis(vevent.getDtend());

        // 过滤在当天之后才开始的事件
        if (calendar.getTimeInMillis() >= startTime.getTimeInMillis()
            || calendar.getTimeInMillis() + 86400000L >= startTime.getTimeInMillis()) {
          // 不重复事件
          if (vevent.getSendInterval() == CalendarConstants.statusNone) {
            // A one-off event is kept on its start day, on its end day unless
            // CalendarUtil.isMidnight holds for the end, and on any day whose time lies strictly
            // between start and end.
            if (CalendarUtil.isSameDay(calendar, startTime)
                || (CalendarUtil.isSameDay(calendar, endTime) && !CalendarUtil
                    .isMidnight(endTime))
                || (calendar.after(startTime) && calendar.before(endTime))) {
              veventList.add(vevent);
            }
          }
          // 按天重复事件（仅在开始时间控制）
          else if (vevent.getSendInterval() == CalendarConstants.statusOne) {
            // Daily events are kept on every day once the start filter passes.
            veventList.add(vevent);
          }
          // 按周重复事件（仅在开始时间控制）
          else if (vevent.getSendInterval() == CalendarConstants.statusTwo) {
            // The day's DAY_OF_WEEK indexes the flag, so the first flag character stands for
            // Sunday.
            if (isWeekdaySelected(vevent.getDateFlag(), calendar.get(Calendar.DAY_OF_WEEK))) {
              veventList.add(vevent);
            }
          }
          // 按月重复事件（仅在开始时间控制）
          else if (vevent.getSendInterval() == CalendarConstants.statusThree) {
            // dateFlag holds the day of month; calendarType "20" compares it with the lunar day
            // instead.
            if (matchesMonthlyDay(calendar, vevent.getDateFlag(), vevent.getCalendarType())) {
              veventList.add(vevent);
            }
          }
          // 按年重复事件（仅在开始时间控制）
          else if (vevent.getSendInterval() == CalendarConstants.statusFour) {
            if (matchesYearlyDate(calendar, vevent.getDateFlag(), vevent.getCalendarType())) {
              veventList.add(vevent);
            }
          }
        }
      }
      // 将事件列表存入分组事件
      int keyIndex = !keyIsDayOfMonth ? i - 1 : calendar.get(Calendar.DAY_OF_MONTH);
      // Keys are the loop index minus 1 when grouping by index, otherwise the current day of
      // month; every day gets an entry, even if its list is empty.
      groupedEvents.put(keyIndex, veventList);
      // Setting the day past the month's end rolls into the next month when the Calendar is
      // lenient, e.g. 31 January plus one becomes 1 February.
      calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
    }
    return groupedEvents;
  }

  /**
   * 判断指定时间是否按月分配重复事件的匹配时间
   * 
   * @param calendar
   *          时间对象
   * @param dateFlag
   *          日期标志
   * @param calendarType
   *          历法类型
   */
  public static boolean matchesMonthlyDay(Calendar calendar, String dateFlag, String calendarType) {
    // Any exception, such as a non-numeric flag or a lunar date string that is too short, is
    // logged and leaves the result false.
    boolean result = false;
    try {
      if (calendar != null && !StringUtil.isEmpty(dateFlag)) {
        if ("20".equals(calendarType)) {
          Map<String, String> lundar = LunarCalendar.convertToLunar(DateUtil.formatDate(
              calendar.getTime(), "yyyy-MM-dd"));
          // The lunar date string is read by position, characters 8 and 9 being the day; both
          // sides are boxed Integers compared with ==, which matches by value here because day
          // numbers fall in the cached range -128 to 127.
          result = Integer.valueOf(lundar.get(LunarCalendar.lunarDateKey).substring(8, 10)) == Integer
              .valueOf(dateFlag);
        } else {
          result = calendar.get(Calendar.DAY_OF_MONTH) == Integer.valueOf(dateFlag);
        }
      }
    } catch (Exception e) {
      LogUtil.e("VEventUtil", e);
    }
    return result;
  }

  /**
   * 判断指定时间是否按年分配重复事件的匹配时间
   */
  public static boolean matchesYearlyDate(Calendar calendar, String dateFlag, String calendarType) {
    boolean result = false;
    try {
      if (calendar != null && !StringUtil.isEmpty(dateFlag)) {
        if ("20".equals(calendarType)) {
          Map<String, String> lundar = LunarCalendar.convertToLunar(DateUtil.formatDate(
              calendar.getTime(), "yyyy-MM-dd"));
          // dateFlag is MMDD: the first two characters are the month and the rest the day, so
          // "0815" matches lunar month 8, day 15, with the month taken from characters 5 and 6 of
          // the lunar date.
          result = Integer.valueOf(lundar.get(LunarCalendar.lunarDateKey).substring(5, 7)) == Integer
              .valueOf(dateFlag.substring(0, 2))
              &&
              Integer.valueOf(lundar.get(LunarCalendar.lunarDateKey).substring(8, 10)) ==
              Integer.valueOf(dateFlag.substring(2));
        } else {
          // Calendar.MONTH is zero-based, hence the + 1 before comparing with the flag's month;
          // "0315" matches 15 March.
          result = calendar.get(Calendar.MONTH) + 1 == Integer.valueOf(dateFlag.substring(0, 2))
              && calendar.get(Calendar.DAY_OF_MONTH) == Integer.valueOf(dateFlag.substring(2));
        }
      }
    } catch (Exception e) {
      LogUtil.e("VEventUtil", e);
    }
    return result;
  }
}
