/*
 * Adapter showing a list of strings as simple one-text rows, recycling rows through a
 * TextViewHolder kept in the view tag.
 */
package cn.evledex.subscribe.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evledex.subscribe.R;

import java.util.ArrayList;
import java.util.List;

class StringListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<String> items = new ArrayList<String>();

	/**
	 * The caller's list is kept by reference, not copied, so later changes to it show after
	 * notifyDataSetChanged.
	 */
	public StringListAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * getItem and getItemId return null and 0 for every position, so click handlers must index the
	 * caller's list by position.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextViewHolder holder;
		if (convertView == null) {
			// Holders are made only for newly inflated rows; recycled rows reuse the one in the
			// tag.
			holder = new TextViewHolder(this);
			convertView = this.inflater.inflate(R.layout.dialog_simple_item,
					null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.title_view);
			convertView.setTag(holder);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}
		String title = items.get(position);
		holder.titleView.setText(title);
		return convertView;
	}
}
