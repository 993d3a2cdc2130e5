package cn.evledex.calendar.lunar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import cn.evledex.calendar.util.VEventUtil;
import cn.evledex.library.util.DateUtil;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = android.app.Application.class)
public class LunarCalendarTest {

	@Test
	public void springFestivalAndMidAutumn() {
		Map<String, String> newYear = LunarCalendar.toLunarMap("2024-02-10");
		assertEquals("2024-01-01", newYear.get(LunarCalendar.LUNAR_DATE_KEY));
		assertEquals("正月初一", newYear.get(LunarCalendar.LUNAR_DISPLAY_KEY));

		// the day before the Spring Festival still belongs to the previous lunar year
		assertEquals("2023-12-30", LunarCalendar.convertToLunar("2024-02-09").get(LunarCalendar.lunarDateKey));

		assertEquals("2024-08-15", LunarCalendar.getLunarInfo("2024-09-17").get(LunarCalendar.LUNAR_KEY));
	}

	@Test
	public void leapMonthIsShownAsLeap() {
		// 2023 has a leap second month starting on 2023-03-22
		Map<String, String> leap = LunarCalendar.toLunarMap("2023-03-22");
		assertEquals("2023-02-01", leap.get(LunarCalendar.LUNAR_DATE_KEY));
		assertEquals("闰二月初一", leap.get(LunarCalendar.LUNAR_DISPLAY_KEY));
		assertEquals("二月廿一", Lunar.getLunarMap("2023-03-12").get(Lunar.LUNAR_KEY));
	}

	@Test
	public void lunarToSolar() {
		assertEquals("2024-09-17", LunarCalendar.toSolarDate("2024-8-15"));
		assertEquals("2025-01-29", LunarCalendar.toSolarDate("2025-1-1"));
	}

	@Test
	public void badDateGivesNoMap() {
		assertNull(LunarCalendar.toLunarMap("2024-13-45"));
	}

	/** DateUtil's day label and VEventUtil's yearly match use the lunar date for type "20". */
	@Test
	public void lunarDayLabelAndYearlyMatch() {
		Calendar midAutumn = Calendar.getInstance();
		midAutumn.clear();
		midAutumn.set(2024, Calendar.SEPTEMBER, 17, 10, 0);

		assertEquals("0815", DateUtil.formatDayLabel(midAutumn.getTimeInMillis(), false, true, true, "20"));
		assertEquals("17", DateUtil.formatDayLabel(midAutumn.getTimeInMillis(), false, false, true, "10"));

		assertTrue(VEventUtil.matchesYearlyDate(midAutumn, "0815", "20"));
		assertFalse(VEventUtil.matchesYearlyDate(midAutumn, "0815", "10"));
		assertTrue(VEventUtil.matchesMonthlyDay(midAutumn, "15", "20"));
	}
}
