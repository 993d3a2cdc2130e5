package cn.evledex.subscribe.contact.hecontact;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row per address book group: its name and member count. Items are the HeContactGroups.
 */
public class HeGroupAdapter extends BaseAdapter {
	private Context context;
	private List<HeContactGroup> groups;

	public HeGroupAdapter(Context context, List<HeContactGroup> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent,
					false);
		}
		HeContactGroup group = groups.get(position);
		view.setText(group.groupName + "(" + group.membersNum + ")");
		return view;
	}
}
