package cn.evledex.calendar.recur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import cn.evledex.calendar.alert.AlertUtils;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.util.RRuleBuilder;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = android.app.Application.class)
public class RecurrenceTest {

	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

	private static long at(String time) throws Exception {
		return FORMAT.parse(time).getTime();
	}

	private static String next(String start, int sendInterval, String dateFlag, String after) throws Exception {
		VEvent event = new VEvent();
		event.setDtstart(at(start));
		event.setRrule(RRuleBuilder.buildRRule(sendInterval, dateFlag));
		long next = AlertUtils.getNextAlarmTime(event, at(after));
		return next == -1 ? null : FORMAT.format(new Date(next));
	}

	@Test
	public void daily() throws Exception {
		assertEquals("2024-03-05 09:30", next("2024-03-01 09:30", 3, "1", "2024-03-04 10:00"));
	}

	@Test
	public void weeklyOnMondayAndFriday() throws Exception {
		// dateFlag is Sunday first: "0100010" = MO, FR; 2024-03-06 is a Wednesday
		assertEquals("2024-03-08 08:00", next("2024-03-04 08:00", 4, "0100010", "2024-03-06 12:00"));
		assertEquals("2024-03-11 08:00", next("2024-03-04 08:00", 4, "0100010", "2024-03-08 08:00"));
	}

	@Test
	public void monthlySkipsMonthsWithoutTheDay() throws Exception {
		assertEquals("2024-05-31 07:00", next("2024-01-31 07:00", 5, "31", "2024-03-31 08:00"));
	}

	@Test
	public void yearlyOnLeapDay() throws Exception {
		assertEquals("2028-02-29 12:00", next("2024-02-29 12:00", 6, "0229", "2024-03-01 00:00"));
	}

	@Test
	public void occurrencesNeverPrecedeTheStart() throws Exception {
		assertEquals("2024-03-01 09:30", next("2024-03-01 09:30", 3, "1", "2020-01-01 00:00"));
	}

	@Test
	public void singleEventHasNoNextAfterItPassed() throws Exception {
		assertNull(next("2024-03-01 09:30", 0, "", "2024-03-02 00:00"));
		assertEquals("2024-03-01 09:30", next("2024-03-01 09:30", 0, "", "2024-02-01 00:00"));
	}

	@Test
	public void countUntilAndInterval() throws Exception {
		RecurrenceCalculator calculator = new RecurrenceCalculator();
		calculator.setStartDate(FORMAT.parse("2024-03-01 09:00"));
		calculator.setRrule("FREQ=DAILY;INTERVAL=2;COUNT=3");
		RecurrenceParser.Filter filter = RecurrenceParser.createFilter(calculator);
		assertEquals("2024-03-05 09:00", FORMAT.format(filter.nextAfter(FORMAT.parse("2024-03-03 09:00"))));
		assertNull(filter.nextAfter(FORMAT.parse("2024-03-05 09:00")));

		calculator.setRrule("FREQ=WEEKLY;BYDAY=TU;UNTIL=20240312");
		assertEquals("2024-03-12 09:00", FORMAT.format(filter.nextAfter(FORMAT.parse("2024-03-06 00:00"))));
		assertNull(filter.nextAfter(FORMAT.parse("2024-03-12 10:00")));
	}
}
