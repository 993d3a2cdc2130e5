/*
 * Caches the title, date and icon views of one bill row; BillListAdapter.getView stores it as the
 * row view's tag.
 */
package cn.evledex.subscribe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class BillViewHolder {
	public TextView titleView;
	public TextView dateView;
	public ImageView iconView;

	final BillListAdapter adapter;
	public BillViewHolder(BillListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
