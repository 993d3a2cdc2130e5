/*
 * Adapts a list of periodical entries to rows of the content list dialog, each showing the entry's
 * title rendered from HTML and an icon. Rows are recycled through a ContentItemHolder stored in
 * the view tag. The caller's screen name, passed as from, picks the styling: favorites rows are
 * always black with the plain icon, otherwise an order of 1 turns the row grey with the read icon.
 */
package cn.evledex.subscribe.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.model.PeriodicalInfo;

import java.util.List;

class ContentListAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<PeriodicalInfo> items;
	private String from;
	final ContentListDialog dialog;

	public ContentListAdapter(ContentListDialog dialog, Context context,
			List items, String from) {
		super();
		this.dialog = dialog;
		this.context = context;
		this.items = items;

		this.from = from;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the entry; the click path indexes the
		// dialog's own list by position instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new holder is made on every call, but for a recycled view it is replaced by the holder
		// already stored in the tag.
		ContentItemHolder holder = new ContentItemHolder(this);
		if (convertView == null) {
			this.inflater = LayoutInflater.from(context);
			convertView = this.inflater.inflate(
					R.layout.content_list_popup_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.list_title);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.list_icon);
			convertView.setTag(holder);
		} else {
			holder = (ContentItemHolder) convertView.getTag();
		}
		PeriodicalInfo item = this.items.get(position);

		// Titles may hold HTML markup, which fromHtml turns into styled text.
		holder.titleView.setText(Html.fromHtml(item.title));

		// Colour and icon are set on every branch because a recycled row still carries the
		// previous entry's styling.
		if ("MyFavoritesActivity".equals(this.from)) {
			holder.titleView.setTextColor(Color.BLACK);
			holder.iconView.setImageResource(R.drawable.paper_icon);
		} else if (item.order == 1) {
			holder.titleView.setTextColor(0xff666666);// 灰色
			holder.iconView.setImageResource(R.drawable.paper_icon_read);
		} else {
			holder.titleView.setTextColor(Color.BLACK);
			holder.iconView.setImageResource(R.drawable.paper_icon);
		}

		return convertView;
	}

}
