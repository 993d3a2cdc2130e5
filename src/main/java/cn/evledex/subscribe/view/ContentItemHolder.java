/*
 * Keeps the title and icon views of one inflated row so ContentListAdapter can reuse them through
 * the row's tag.
 */
package cn.evledex.subscribe.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表显示的每一项
 */
public class ContentItemHolder {

	final ContentListAdapter adapter;

	public ContentItemHolder(ContentListAdapter contentListAdapter) {
		this.adapter = contentListAdapter;
	}

	public TextView titleView;
	public ImageView iconView;

}
