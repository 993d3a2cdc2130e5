/*
 * Pages through months, one fragment per MonthDescriptor, and gives each page a grid of 42 day
 * cells (6 rows of 7). getMonthCells fills the grid with the trailing days of the previous month,
 * the days of this month, the leading days of the next month, and whole padding weeks. Each cell
 * is flagged as current-month, today or selected. getItemPosition returns POSITION_NONE so that
 * notifyDataSetChanged rebuilds the pages. instantiateItem pushes fresh cells into each page, so a
 * selection changed through setSelectedCalendar shows up after a refresh.
 */
package cn.evledex.calendar.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.evledex.calendar.ui.entity.MonthCellDescriptor;
import cn.evledex.calendar.ui.entity.MonthDescriptor;
import cn.evledex.calendar.util.CalendarUtil;
import cn.evledex.library.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历面板的PagerAdapter
 */
public class CalPagerAdapter extends FragmentPagerAdapter {
	private static final String TAG = "CalPagerAdapter";
	private Context mContext;
	private List<MonthDescriptor> mMonths;
	private FragmentManager mFragmentManager;
	private Calendar mSelelctedCalendar;
	/**
	 * Captured once, when the adapter is built, so the today marker does not move past midnight
	 * until a new adapter is made.
	 */
	private Calendar mToday = Calendar.getInstance();

	public CalPagerAdapter(Context context, FragmentManager fm, List<MonthDescriptor> list, Calendar initSelected) {
		super(fm);
		mFragmentManager = fm;
		mContext = context;
		mMonths = list;
		mSelelctedCalendar = initSelected;
	}

	/**
	 * The Calendar is lenient, so a month of -1 or 12 rolls into the neighbouring year. Only year,
	 * month and day are set, and the time of day is left at the current time.
	 */
	private Calendar getCellCalendar(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DATE, day);
		return cal;
	}

	private List<MonthCellDescriptor> getMonthCells(MonthDescriptor monthDescriptor) {
		List<MonthCellDescriptor> cells = new ArrayList<MonthCellDescriptor>();
		// 月的天数
		int monthDays = CalendarUtil.getDaysInMonth(monthDescriptor.getYear(), monthDescriptor.getMonth() + 1);
		// 上月的天数
		int monthDaysBefore = CalendarUtil.getDaysInMonth(monthDescriptor.getYear(), monthDescriptor.getMonth());
		// 一个月的第一天是周几
		int firstWeekDay = CalendarUtil.getWeekdayOffset(monthDescriptor.getYear(), monthDescriptor.getMonth() + 1, 1);
		// 一个月的最后一天是周几
		int lastWeekDay = CalendarUtil.getWeekdayOffset(monthDescriptor.getYear(), monthDescriptor.getMonth() + 1, monthDays);
				
		//上个月的日期
		for (int i = 0; i < firstWeekDay; i++) {			
			MonthCellDescriptor cellDescriptor = new MonthCellDescriptor();
			// Fills cells counting back from the end of the previous month. For example, with
			// firstWeekDay 3 and monthDaysBefore 30, the loop over i = 0..2 gives days 28, 29 and
			// 30.
			Calendar cal  = getCellCalendar(monthDescriptor.getYear(), monthDescriptor.getMonth() - 1, monthDaysBefore + i - firstWeekDay + 1);
			cellDescriptor.setDate(cal);
			cellDescriptor.setCurrentMonth(false);
			setCellSelected(cellDescriptor);	
			
			cells.add(cellDescriptor);
		}

		//当月所在日期
		for (int i = 1; i <= monthDays; i++) {
			MonthCellDescriptor cellDescriptor = new MonthCellDescriptor();
			Calendar cal  = getCellCalendar(monthDescriptor.getYear(), monthDescriptor.getMonth(), i);
			cellDescriptor.setDate(cal);
			cellDescriptor.setCurrentMonth(true);
			// The month here is 0-based, like Calendar.MONTH, which is why the CalendarUtil calls
			// above pass month + 1.
			if (monthDescriptor.getYear() == mToday.get(Calendar.YEAR) && monthDescriptor.getMonth() == mToday.get(Calendar.MONTH)
					&& i == mToday.get(Calendar.DATE)) {
				cellDescriptor.setToday(true);
			}
			
			setCellSelected(cellDescriptor);
			
			cells.add(cellDescriptor);
		}

		//下个月的日期
		for (int i = 1; i < 7 - lastWeekDay; i++) {
			// Adds 6 - lastWeekDay cells. For example, lastWeekDay 2 gives days 1 to 4 of the next
			// month, and lastWeekDay 6 gives none.
			MonthCellDescriptor cellDescriptor = new MonthCellDescriptor();
			Calendar cal  = getCellCalendar(monthDescriptor.getYear(), monthDescriptor.getMonth() + 1, i);
			cellDescriptor.setDate(cal);
			cellDescriptor.setCurrentMonth(false);
			setCellSelected(cellDescriptor);
			
			cells.add(cellDescriptor);
		}
		
		//添加空白行，确保6行正确对应
		while(cells.size() < 42) {
			// Each pass appends a whole week that follows the last cell, so the size ends at
			// exactly 42 when the earlier count is a multiple of 7.
			MonthCellDescriptor lastCell = cells.get(cells.size() - 1);
			for (int i = 1; i <= 7 ; i++) {
				MonthCellDescriptor cellDescriptor = new MonthCellDescriptor();
				Calendar cal = (Calendar) lastCell.getDate().clone();
				cal.add(Calendar.DATE, i);
				
				cellDescriptor.setDate(cal);
				cellDescriptor.setCurrentMonth(false);
				setCellSelected(cellDescriptor);
				
				cells.add(cellDescriptor);
			}
		}		

		return cells;
	}
	
	/**
	 * Any cell can be marked selected, including cells from the neighbouring months.
	 */
	private void setCellSelected(MonthCellDescriptor cellDescriptor) {
		if (CalendarUtil.isSameDay(cellDescriptor.getDate(), mSelelctedCalendar)) {
			cellDescriptor.setSelected(true);
		} else {
			cellDescriptor.setSelected(false);
		}
	}

	@Override
	public int getCount() {
		return mMonths.size();
	}

	@Override
	public Fragment getItem(int position) {
		MonthDescriptor month = mMonths.get(position);
		LogUtil.debug(TAG, "getItem(): " + position);
		return MonthFragment.create(month, getMonthCells(month), mContext);
	}

	@Override
	public int getItemPosition(Object object) {
		// Makes every page count as changed, so notifyDataSetChanged re-instantiates each one and
		// picks up new cell data.
		return POSITION_NONE;
	}

	@Override
	public long getItemId(int position) {
		// FragmentPagerAdapter uses this id to find a fragment it has already added. Ids equal to
		// positions tie each page's fragment to its position.
		return position;
	}

	/**
	 * Only stores the date. Pages change only after the caller triggers a data-set refresh.
	 */
	public void setSelectedCalendar(Calendar date) {
		mSelelctedCalendar = date;		
	}
	
	/**
	 * 每次实例化时刷新该月的数据
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LogUtil.debug(TAG, "instantiateItem");
		// super returns the existing fragment when the FragmentManager still holds one, and calls
		// getItem only otherwise. updateData therefore refreshes the reused fragments.
		MonthFragment fragment = (MonthFragment) super.instantiateItem(container, position);
		MonthDescriptor monthDescriptor = mMonths.get(position);
		fragment.updateData(mContext, monthDescriptor, getMonthCells(monthDescriptor));
		return fragment;
	}
}
