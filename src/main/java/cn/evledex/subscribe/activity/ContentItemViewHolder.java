/*
 * Groups the text, image, progress and badge views of one content row in public fields that
 * callers set and read directly.
 */
package cn.evledex.subscribe.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

//viewHolder
class ContentItemViewHolder {

	public TextView title;
	public TextView subtitle;
	public TextView date;
	public ImageView icon;
	public ImageView cover;
	public ProgressBar progress;
	public ImageView badge;
}
