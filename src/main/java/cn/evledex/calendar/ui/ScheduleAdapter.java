/*
 * Shows a list of calendar events, one row per VEvent, in the order the supplied list holds them.
 * getView reuses recycled rows through a Holder cached in the view tag. It fills each row with
 * start and end times as "HH:mm" on two lines, a separator colored from the event's color string,
 * the title and the content text.
 */
package cn.evledex.calendar.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.library.util.DateUtil;

import java.util.List;

/**
 * 事务列表适配器
 */
public class ScheduleAdapter extends BaseAdapter {

	private static final String TAG = "ScheduleAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	
	/**该列表中的每一项为事务对象*/
	private List<VEvent> mSchedules;
	
	public ScheduleAdapter(Context c,List<VEvent> schedules){
		this.mContext = c;
		// The list is kept by reference, so changes to it show up after the adapter is told the
		// data changed.
		this.mSchedules=schedules;
		this.mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mSchedules.size();
	}

	@Override
	public Object getItem(int position) {
		return mSchedules.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		// A new row is inflated and given its Holder only when there is no recycled view; recycled
		// rows already carry a Holder in their tag.
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.schedule_item, null);
			holder=getHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		
		VEvent schedule=mSchedules.get(position);
		
		//格式化事务时间
		String start=DateUtil.formatDate(schedule.getDtstart(), DateUtil.newFormat("HH:mm"));
		String end=DateUtil.formatDate(schedule.getDtend(), DateUtil.newFormat("HH:mm"));
		// Start above end, e.g. "09:00\n10:30".
		holder.timeView.setText(start+"\n"+end);
		//分隔条
		try {
			// A null or unparsable color throws and is caught. The separator is then cleared
			// so a recycled row does not keep the color of its previous item.
			int color=Color.parseColor(schedule.getColor());
			holder.separateView.setBackgroundColor(color);
		} catch (Exception e) {
			e.printStackTrace();
			holder.separateView.setBackgroundColor(Color.TRANSPARENT);
		}
		//标题
		holder.tileView.setText(schedule.getTitle());
		//地址
		holder.addressView.setText(schedule.getContent());
		
		return convertView;
	}

	/**
	 * Looks up the four child views once per inflated row so that getView avoids repeated
	 * findViewById calls.
	 */
	private Holder getHolder(View v){
		Holder holder=new Holder();
		holder.timeView = (TextView)v.findViewById(R.id.item_time);
		holder.separateView = v.findViewById(R.id.separate_lab1);
		holder.tileView = (TextView)v.findViewById(R.id.item_title);
		holder.addressView = (TextView)v.findViewById(R.id.tv_item_address);
		return holder;
	}
	
	class Holder{
		TextView timeView;
		View separateView;
		TextView tileView;
		TextView addressView;
	}
}
