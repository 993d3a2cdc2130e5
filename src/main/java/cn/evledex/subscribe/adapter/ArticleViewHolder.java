/*
 * Holds the child views of one article row so getView does not have to look them up again, and is
 * stored as the row view's tag.
 */
package cn.evledex.subscribe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ArticleViewHolder {
	public TextView titleView;
	public TextView descView;
	public TextView dateView;

	public ImageView iconView;

	final ArticleAdapter adapter;

	public ArticleViewHolder(ArticleAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
