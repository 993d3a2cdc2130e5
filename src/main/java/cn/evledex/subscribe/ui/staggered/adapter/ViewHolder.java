package cn.evledex.subscribe.ui.staggered.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's title and image views so recycled rows skip repeated findViewById calls.
 */
class ViewHolder {
	final StaggeredAdapter adapter;

	ViewHolder(StaggeredAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView imageView;
	TextView titleView;
}
