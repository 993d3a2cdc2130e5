/*
 * Builds one month page of a calendar grid from a list of MonthCellDescriptor cells, seven per
 * row, and labels each day with its schedules. onCreateView builds the grid once and caches it in
 * mCalLayout. Each later call detaches the grid from any old parent and, once the hosting
 * MonthActivity has loaded mMonthSchedules, reapplies selection and event labels to the
 * current-month cells. Every cell's inner layout carries its index into mMothCells as a tag. The
 * click listener, updateSchedules and the refresh loop use that tag to find the cell's date.
 * Clicks and selection hand the chosen date to MonthActivity, which must host this fragment
 * because getMainFragMent casts to it.
 */
package cn.evledex.calendar.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.ui.entity.MonthCellDescriptor;
import cn.evledex.calendar.ui.entity.MonthDescriptor;
import cn.evledex.calendar.util.CalendarUtil;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.library.util.LogUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 月视图的每月Fragment
 */

public class MonthFragment extends Fragment {
    private static final String TAG = "MonthFragment";
    private static final int MAX_EVENT_COUNT = 2;
    private MonthDescriptor mMonth;//当前月的描述
    private Context mContext;
    private LinearLayout mCalLayout;//整个月的主面板
    private LayoutInflater mInflater;
    /**
     * Pixel size of the colour block beside each schedule label: 4dp wide and as high as the
     * mark_color_height dimension.
     */
    private int mMarkColorWidth, mMarkColorHeight;
    List<MonthCellDescriptor> mMothCells;// 日历格子列表

    public MonthFragment() {
    }

    /**
     * Fields are set directly on the instance, not through fragment arguments, so a page needs
     * create or updateData before onCreateView runs.
     */
    public static MonthFragment create(MonthDescriptor month, List<MonthCellDescriptor> Cells, Context context) {
        MonthFragment fragment = new MonthFragment();
        fragment.mMonth = month;
        fragment.mMothCells = Cells;
        fragment.mContext = context;
        fragment.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fragment.mMarkColorWidth = UiHelper.dpToPx(context, 4);
        fragment.mMarkColorHeight = context.getResources().getDimensionPixelSize(R.dimen.mark_color_height);
        return fragment;
    }

    //获取单个日期的面板
    private FrameLayout getCalCellLayout(int position) {
        // The position tag goes on the inner cell_layout, which onCreateView later reaches as the
        // FrameLayout's first child.
        MonthCellDescriptor celldes = mMothCells.get(position);
        FrameLayout layout = (FrameLayout) mInflater.inflate(R.layout.item_month_cell_content, null);// 日历格子面板
        TextView dateView = (TextView) layout.findViewById(R.id.item_month_data);
        LinearLayout cellLayout = (LinearLayout) layout.findViewById(R.id.cell_layout);
        cellLayout.setTag(position);
        dateView.setText("" + celldes.getDate().get(Calendar.DATE));
        if (celldes.isCurrentMonth()) {// 当月日期的前景色设为黑色
            dateView.setTextColor(getResources().getColor(R.color.font_black));
            if (celldes.isToday()) {// 今天的背景设置
                dateView.setBackgroundResource(R.drawable.today_bg);
            }
        } else {// 其他月的日期前景色设为浅灰色
            dateView.setTextColor(getResources().getColor(R.color.gray));
            // Days from neighbouring months are greyed and disabled, and onCreateView skips them
            // when applying labels and selection.
            cellLayout.setEnabled(false);
        }
        cellLayout.setOnClickListener(cellOnClickListener);//设置日期的点击事件
        return layout;
    }

    //获取一周的日历，七个日历
    private LinearLayout getCalLineLayout(int startIndex) {
        LinearLayout lineLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params;
        FrameLayout cellLayout;
        // Each of the seven cells gets weight 1 so they split the row width equally; startIndex +
        // 6 must be a valid index in mMothCells.
        for (int i = startIndex; i < startIndex + 7; i++) {//按照一周中每一天循环
            cellLayout = getCalCellLayout(i);//一天得dateLayout
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            lineLayout.addView(cellLayout, params);
        }
        return lineLayout;
    }

    //每一个月的整个日历
    private LinearLayout getCalendarLayout() {
        LinearLayout calLayout = new LinearLayout(mContext);// 每个月的日期面板
        calLayout.setOrientation(LinearLayout.VERTICAL);
        // A row starts at every multiple of seven, so a 42-cell list gives six rows starting at 0,
        // 7, 14, 21, 28 and 35; a trailing partial week would make getCalLineLayout read past the
        // end of the list.
        for (int i = 0; i < mMothCells.size(); i++) {
            if (i % 7 == 0) {
                calLayout.addView(getCalLineLayout(i));
            }
        }
        return calLayout;
    }

    /**
     * Returns null when the fragment is not attached; setEventMark checks for that.
     */
    final MonthActivity getMainFragMent() {
        return (MonthActivity) getActivity();
    }

    /**
     * 设置当月事件标记
     */
    private void setEventMark(int index, Calendar date, FrameLayout calCellLayout) {
        final MonthActivity mainFragment = getMainFragMent();
        if (mainFragment == null) {
            return;
        }
        // Labels are drawn only for the page whose MonthDescriptor is the same object as the
        // activity's current month.
        if (mainFragment.getCurrentMonth() == mMonth) {//如果是当前月份
            // Calendar months are zero-based, hence the + 1.
            int fristDay = CalendarUtil.getWeekdayOffset(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, Calendar.SUNDAY);
            LinearLayout markLayout = (LinearLayout) calCellLayout.findViewById(R.id.mark_layout);
            markLayout.removeAllViews();//先清空面板
            // Turns the grid index into a day key: with an offset of 3, grid index 3 gives key 1
            // and index 9 gives key 7.
            List<VEvent> schedules = mainFragment.mMonthSchedules.get(index - fristDay + 1); // 系统给的数据是从1开始，所以要+1
            if (schedules == null) {//先判断是否有日程
                return;
            }
            int length = schedules.size();
            View view;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Negative margins of 1.5dp pull the stacked labels slightly together.
            params.bottomMargin = UiHelper.dpToPx(mContext, -1.5f);
            params.topMargin = UiHelper.dpToPx(mContext, -1.5f);
            VEvent schedule;
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.bottomMargin = UiHelper.dpToPx(mContext, 5);
            params2.gravity = Gravity.RIGHT;
            // The first two schedules become coloured labels. On the third iteration a count badge
            // for the rest is added at the top and the loop stops. With 5 schedules that is two
            // labels and badge 3; with 12 the remainder of 10 shows as 9+.
            for (int i = 0; i < length; i++) {
                schedule = schedules.get(i);
                view = mInflater.inflate(R.layout.item_date_label, null);
                TextView schedulerLabel = (TextView) view;
                if (i < 2) {
                    setScheduleLeftDrawable(schedulerLabel, schedule.getColor());// 设置左边显示的日程颜色的矩形块
                    schedulerLabel.setText(schedule.getTitle());
                    markLayout.addView(schedulerLabel, params);
                } else {
                    int remain = length - 2;
                    schedulerLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    schedulerLabel.setText(remain > 9 ? "9+" : String.valueOf(remain));// 数目超过9就显示9+
                    schedulerLabel.setBackgroundResource(R.drawable.circle_dark_gray);
                    schedulerLabel.setGravity(Gravity.CENTER);
                    int paddingWidth = UiHelper.dpToPx(mContext, 17);
                    schedulerLabel.setMinimumWidth(paddingWidth);
                    markLayout.addView(schedulerLabel, 0, params2);
                    break;
                }
            }
            int labelSize = markLayout.getChildCount();
            // One or two children means no badge was added, so a blank label with the badge's text
            // size and params takes the top slot.
            if (labelSize > 0 && labelSize <= 2) {// 如果需要显示的标签数小于可显示的标签最大数，下方用空白填充
                view = mInflater.inflate(R.layout.item_date_label, null);
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                markLayout.addView(view, 0, params2);
            }
        }
    }

    // 给每个日程标签加上日程颜色的矩形块
    private void setScheduleLeftDrawable(TextView tv, String color) {
        // A null or unparsable colour string makes Color.parseColor throw; the exception is
        // caught, so the default calendar colour is kept.
        int defaultColor = mContext.getResources().getColor(R.color.calendar_default_color);
        try {
            defaultColor = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        Paint p = drawable.getPaint();
        p.setColor(defaultColor);
        drawable.setIntrinsicHeight(mMarkColorHeight);
        drawable.setIntrinsicWidth(mMarkColorWidth);
        tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tv.setCompoundDrawablePadding(UiHelper.dpToPx(mContext, 1));
    }

    /**
     * 重新加载改行的日程
     */
    private void updateSchedules(View cellLayout) {
        // Reads the position tag set in getCalCellLayout and asks the activity to refresh
        // schedules for that date.
        int index = (Integer) cellLayout.getTag();
        MonthCellDescriptor celldes = mMothCells.get(index);
        getMainFragMent().notifySchedules(celldes.getDate());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.info(TAG, "onCreateView月：" + mMonth);
        // A build failure is logged and leaves mCalLayout null; this call then returns null and a
        // later call tries again.
        if (mCalLayout == null) {// 产生每月的日期主面板（即每页面板）
            try {
                mCalLayout = getCalendarLayout();
            } catch (Exception e) {
                LogUtil.error(TAG, e);
            }
        }
        // Marks and selection need the month's schedules: a page first made after they are loaded
        // gets them at once, one made before gets them when it is made again.
        if (mCalLayout != null && getMainFragMent().mMonthSchedules != null) {
            ViewGroup parentLayout = (ViewGroup) mCalLayout.getParent();
            if (parentLayout != null) parentLayout.removeView(mCalLayout);// 防止重复添加问题，如果其父容器不为空，则将其移除
            LinearLayout tempLayout;
            FrameLayout tempLayout2;
            LinearLayout tempLayout3;
            // Walks rows, then FrameLayout cells, whose first child is the tagged cell_layout;
            // cells from other months are skipped.
            for (int i = 0; i < mCalLayout.getChildCount(); i++) {
                tempLayout = (LinearLayout) mCalLayout.getChildAt(i);
                for (int j = 0; j < tempLayout.getChildCount(); j++) {
                    tempLayout2 = (FrameLayout) tempLayout.getChildAt(j);
                    tempLayout3 = (LinearLayout) tempLayout2.getChildAt(0);
                    int index = (Integer) tempLayout3.getTag();
                    MonthCellDescriptor celldes = mMothCells.get(index);
                    if (celldes.isCurrentMonth()) {// 判断是否是当前月的日期，不是就不处理
                        setCellSelected(tempLayout3, celldes.isSelected());
                        setEventMark(index, celldes.getDate(), tempLayout2);
                    }
                }
            }
        }
        return mCalLayout;
    }

    /**
     * 设置日期结果的选中效果
     */
    public void setCellSelected(View view, boolean selected) {
        // Selecting a cell also makes the activity reload schedules for its date through
        // updateSchedules.
        if (view != null) {// 判断当前月中，选中的日期
            view.setSelected(selected);
            if (selected) {
                updateSchedules(view);// 如果是当月，更新该日程
            }
        }
    }

    // 单元格（日期）的点击事件
    View.OnClickListener cellOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            final MonthActivity mainFragment = getMainFragMent();
            int position = (Integer) v.getTag();// 被选中的日期position
            MonthCellDescriptor celldes = mMothCells.get(position);
            Calendar newSelectedCal = celldes.getDate();
            // While the activity is loading, the date is only recorded as selected; otherwise
            // notifyAdapter is given the new date.
            if (mainFragment.isLoading()) {
                mainFragment.setSelectedCalendar(newSelectedCal);
            } else {
                mainFragment.notifyAdapter(newSelectedCal);
            }
        }
    };

    /**
     * Replaces the context, month and cells used by later builds; the cached mCalLayout is kept as
     * it is here.
     */
    public void updateData(Context context, MonthDescriptor mMonth, List<MonthCellDescriptor> mCelslList) {
        this.mContext = context;
        this.mMonth = mMonth;
        this.mMothCells = mCelslList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

}
