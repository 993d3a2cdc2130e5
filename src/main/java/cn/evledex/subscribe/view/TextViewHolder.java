/*
 * Caches a string row's title view for StringListAdapter's row recycling.
 */
package cn.evledex.subscribe.view;

import android.widget.TextView;

class TextViewHolder {
	final StringListAdapter adapter;
	TextView titleView;

	TextViewHolder(StringListAdapter adapter) {
		this.adapter = adapter;
	}

}
