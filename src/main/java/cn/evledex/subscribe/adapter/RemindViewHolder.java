/*
 * Holds one remind row's child views for reuse when RemindAdapter recycles a row.
 */
package cn.evledex.subscribe.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class RemindViewHolder {
	ImageView icon;
	TextView titleText;
	TextView countBadge;
	View badgeContainer;
	final RemindAdapter adapter;
	RemindViewHolder(RemindAdapter adapter){
		this.adapter = adapter;
	}
}
