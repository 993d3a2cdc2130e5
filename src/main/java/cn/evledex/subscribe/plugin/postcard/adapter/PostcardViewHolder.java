/*
 * Holds the three child views of a postcard row between reuses.
 */
package cn.evledex.subscribe.plugin.postcard.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PostcardViewHolder {
	public TextView title;
	public ImageView image;
	public ImageView selectedIcon;
}
