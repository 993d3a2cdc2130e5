/*
 * Caches the views of one SubscribeAdapter row. Cover rows set iconView and leave descView null,
 * and text rows do the reverse.
 */
package cn.evledex.subscribe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/*
 * 每一个列表项视图的容器，减少了每次重新调用findViewById所带来的资源浪费
 */
public class SubscribeViewHolder2 {
	public TextView titleView;
	public TextView descView;
	public TextView dateView;

	public ImageView iconView;

	final SubscribeAdapter adapter;

	public SubscribeViewHolder2(SubscribeAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
