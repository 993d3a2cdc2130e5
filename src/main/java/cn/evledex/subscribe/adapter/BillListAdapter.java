/*
 * Shows PeriodicalInfo bills in one layout; each row gets a relative time, a title, a read-state
 * color and a month icon. formatPreviousMonth moves the item's time back one month and leaves the
 * two-digit month in the month field, and getView maps "01" to "12" onto imageResIds[0] to
 * imageResIds[11]. Because month is a field, a row with a null time reuses the month left by the
 * last row that had one. The bill list is static, so every instance shows the list most recently
 * given to any constructor or to setBills.
 */
package cn.evledex.subscribe.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.utils.DateFormatHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*
* 账单，列表适配器。
*/
public class BillListAdapter extends BaseAdapter {
	/**
	 * Static, so every BillListAdapter instance reads the list last assigned by any of them.
	 */
	private static List<PeriodicalInfo> bills; // 数据源
	private Context context;
	private LayoutInflater inflater;

	// 分别指定两种不同的列表项的类型
	private final int itemType = 0; // 具有封面图片的列表项
	private final int headerType = 1; // 只有标题，时间，简介的列表项

	/**
	 * Set as a side effect of formatPreviousMonth and read by getView right after the call; it
	 * holds the "MM" month of one month before the item's time.
	 */
	String month;
	/**
	 * Index i is the icon for month i + 1, so the twelve entries must stay in January-to-December
	 * order.
	 */
	int[] imageResIds = { R.drawable.day0, R.drawable.day1, R.drawable.day2,
			R.drawable.day3, R.drawable.day4, R.drawable.day5, R.drawable.day6,
			R.drawable.day7, R.drawable.day8, R.drawable.day9,
			R.drawable.day10, R.drawable.day11 };

	public BillListAdapter(Context context, List<PeriodicalInfo> bills) {
		super();
		this.context = context;
		BillListAdapter.bills = bills;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Example: an item time in March returns the year-month string for February and leaves month
	 * as "02". A time in January rolls back to December of the previous year, giving "12".
	 */
	private String formatPreviousMonth(String time) {
		Date date = DateFormatUtils.parseDate(DateFormatUtils.dateMinuteFormat, time,
				null);
		Calendar rightNow = Calendar.getInstance();
		rightNow.setTime(date);
		// Calendar.add carries the change into the year, and clamps the day when the earlier month
		// is shorter.
		rightNow.add(Calendar.MONTH, -1);
		date = rightNow.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM");
		String preMonth = DateFormatUtils.formatDate(sdf, date, null);
		month = DateFormatUtils.formatDate(sdf2, date, null);
		return preMonth;
	}

	// 重置列表项
	public void setBills(List<PeriodicalInfo> bills) {
		BillListAdapter.bills = bills;
	}

	@Override
	public int getCount() {
		return bills.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// 初始化每个item
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 1.创建一个viewHolder容器
		BillViewHolder holder = null;

		// 2.查找convertView是否可用，不可用需要自己创建
		if (convertView == null) {
			holder = new BillViewHolder(BillListAdapter.this); // 创建一个容器，用来给布局中的控件赋值
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bills_item_1, null, false);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.item_label); // 标题控件赋值
			holder.dateView = (TextView) convertView
					.findViewById(R.id.item_date); // 时间控件赋值
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.item_icon);
			convertView.setTag(holder); // 将赋值完的容器装入convertView
		} else {
			holder = (BillViewHolder) convertView.getTag(); // 如果convertView是可以用的，则读出令牌中的容器
		}

		// Made visible on every bind so that a recycled row always shows its date.
		holder.dateView.setVisibility(View.VISIBLE);

		// 3.获取item
		PeriodicalInfo item = bills.get(position);
		String time = item.time;

		// 4.更新时间
		String dateTime = DateFormatHelper.formatRelativeDateShort(
				DateFormatUtils.parseDate(DateFormatUtils.dateMinuteFormat, time,
						new Date()));
		holder.dateView.setText(dateTime);

		// When time is null the call is skipped, and month keeps the value left by an earlier row.
		if (time != null) {
			formatPreviousMonth(time);
		}
		// 5.更新标题
		holder.titleView.setText(item.title);

		Log.i("billList_getView", item.title + "IMAGE_TYPE");

		Log.i("billList_getView", "IMAGE_TYPE");
		holder.iconView.setVisibility(View.VISIBLE);
		// Example: month "07" falls through to imageResIds[6]. Any value outside "01" to "12" uses
		// the icon at the row's position instead.
		if (month.equals("01")) {
			holder.iconView.setImageResource(imageResIds[0]);
		} else if (month.equals("02")) {
			holder.iconView.setImageResource(imageResIds[1]);
		} else if (month.equals("03")) {
			holder.iconView.setImageResource(imageResIds[2]);
		} else if (month.equals("04")) {
			holder.iconView.setImageResource(imageResIds[3]);
		} else if (month.equals("05")) {
			holder.iconView.setImageResource(imageResIds[4]);
		} else if (month.equals("06")) {
			holder.iconView.setImageResource(imageResIds[5]);
		} else if (month.equals("07")) {
			holder.iconView.setImageResource(imageResIds[6]);
		} else if (month.equals("08")) {
			holder.iconView.setImageResource(imageResIds[7]);
		} else if (month.equals("09")) {
			holder.iconView.setImageResource(imageResIds[8]);
		} else if (month.equals("10")) {
			holder.iconView.setImageResource(imageResIds[9]);
		} else if (month.equals("11")) {
			holder.iconView.setImageResource(imageResIds[10]);
		} else if (month.equals("12")) {
			holder.iconView.setImageResource(imageResIds[11]);
		} else {
			holder.iconView.setImageResource(imageResIds[position]);
		}
		// Both colors are set explicitly because a recycled view keeps the color of the row it
		// showed before.
		if (item.order == 1) {
			holder.titleView.setTextColor(0xFF8C8C8C); // 对已读文章做处理，标题变灰色
		} else {
			holder.titleView.setTextColor(0xFF1C1C1C); // 恢复标题
		}

		return convertView;

	}
}
