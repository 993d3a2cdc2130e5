/*
 * Caches the title, icon and delete-button views of one service row; ServiceListAdapter stores it
 * as the row view's tag.
 */
package cn.evledex.subscribe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ServiceViewHolder {
	public TextView titleView;
	public ImageView iconView;
	public ImageView deleteView;

	final ServiceListAdapter adapter;

	ServiceViewHolder(ServiceListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
