/*
 * Shows category names and highlights one of them. Selection is tracked in two places: mArrays,
 * which initArray rebuilds so that exactly one position is true, and the static curPosition, set
 * through setSelected. getView applies the mArrays state first and then overrides it from
 * curPosition, so the visible highlight follows curPosition. changeSelectState refreshes the list,
 * while setSelected does not.
 */
package cn.evledex.calendar.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evledex.calendar.R;

import java.util.List;

public class LabelCategoryAdapter extends BaseAdapter {
	private List<String> mList = null;
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private SparseBooleanArray mArrays;
	LinearLayout buttonLayout = null;

	/**
	 * Static, so it is shared by all instances and outlives any one adapter. A value of -1 means
	 * no row is highlighted.
	 */
	public static int curPosition = -1;
	private static final int LABELID = 3;
	private static final int COLOR = 4;

	public LabelCategoryAdapter(Context context, List<String> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
		mArrays = new SparseBooleanArray();
		initArray(0);
	}

	/**
	 * Sets every key from 0 to size-1 to false and then the given one to true. A position past the
	 * end adds one extra key.
	 */
	private void initArray(int position) {
		for (int i = 0; i < mList.size(); i++) {
			// 初始化所有为false
			mArrays.put(i, false);
		}
		mArrays.put(position, true);
	}

	/**
	 * 改变选择的状态,position为要改变的position
	 */
	public void changeSelectState(int position) {
		initArray(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String name = (String) getItem(position);
		ViewHolder holder = null;
		// Rows are inflated only when there is no recycled view. Recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.label_category_list_item, null, false);
			holder = new ViewHolder();

			holder.ll = (LinearLayout) convertView.findViewById(R.id.label_category_ll);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_category);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The field keeps only the most recently bound row's layout.
		buttonLayout = holder.ll;
		holder.nameView.setText(name);
		// 时刻注意getView的时机
		if (mArrays.valueAt(position)) {
			holder.nameView.setSelected(true);
		} else {
			holder.nameView.setSelected(false);
		}

		// Replaces the selected state set just above, so a row with curPosition unset shows as
		// unselected even when it is true in mArrays.
		if (position == curPosition) {
			holder.nameView.setSelected(true);
			holder.nameView.setPressed(true);
			buttonLayout.setBackgroundResource(R.drawable.data_bg);
		} else {
			holder.nameView.setSelected(false);
			holder.nameView.setPressed(false);
			buttonLayout.setBackgroundColor(Color.TRANSPARENT);
		}

		return convertView;
	}

	/**
	 * Only records the position. The caller must call notifyDataSetChanged for the highlight to
	 * show.
	 */
	public void setSelected(int position) {
		curPosition = position;
	}

	public class ViewHolder {
		LinearLayout ll;
		TextView nameView;
	}
}
