/*
 * Caches the views of one MagazineAdapter row. Cover rows fill iconView and leave descView null,
 * and text rows do the reverse.
 */
package cn.evledex.subscribe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

// 为了减少了每次重新调用findViewById所带来的资源浪费
public final class MagazineViewHolder {
	TextView titleView;
	TextView dateView;
	ImageView iconView;
	TextView descView;
	final MagazineAdapter adapter;

	public MagazineViewHolder(MagazineAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
