/*
 * Turns a repeat code and its date flag into the rule part of an iCalendar RRULE string. Codes 3
 * to 6 give daily, weekly, monthly and yearly rules; an empty flag, code 0 or any other code gives
 * an empty string.
 */
package cn.evledex.calendar.util;

import cn.evledex.library.util.StringUtil;

public class RRuleBuilder {
  public static String buildRRule(int sendInterval, String dateFlag) {
    StringBuilder sb = new StringBuilder();
    if (StringUtil.isEmpty(dateFlag)) {
      return sb.toString();
    }
    if (sendInterval == 0) {
      sb.append("");
    }
    // 每日
    else if (sendInterval == 3) {
      sb.append("DAILY").append(";");
    }
    // 每周
    else if (sendInterval == 4) {
      sb.append("WEEKLY").append(";").append("BYDAY=");
      char[] weeks = dateFlag.toCharArray();
      // Each '1' picks the weekday at the same index of weekDays, starting at Sunday; the first
      // pick follows the '=' directly and later ones get a comma, so "0100010" gives
      // "WEEKLY;BYDAY=MO,FR".
      for (int i = 0; i < weeks.length; i++) {
        if (weeks[i] == '1') {
          if (!sb.toString().endsWith("=")) {
            sb.append(",");
          }
          sb.append(weekDays[i]);
        }
      }
    }
    // 每月
    else if (sendInterval == 5) {
      // Integer.valueOf drops leading zeros, so a flag of "05" becomes BYMONTHDAY=5.
      sb.append("MONTHLY").append(";").append("BYMONTHDAY=").append(Integer.valueOf(dateFlag));
    }
    // 每年
    else if (sendInterval == 6) {
      // The flag is read as MMDD: "0315" gives "YEARLY;BYMONTH=3;BYMONTHDAY=15"; a flag shorter
      // than two characters or one that is not numeric throws.
      sb.append("YEARLY").append(";").append("BYMONTH=").append(Integer.valueOf(dateFlag.substring(0, 2)))
          .append(";").append("BYMONTHDAY=").append(Integer.valueOf(dateFlag.substring(2)));
    }
    return sb.toString();
  }
  
  public static final String[] weekDays = { "SU", "MO", "TU", "WE", "TH", "FR", "SA" };
}
