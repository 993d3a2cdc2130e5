/*
 * Backs a list of PeriodicalInfo rows with two layouts: entries with a non-empty cover use the
 * cover layout and load the image, and the rest use the text layout, which shows the icon field as
 * the description. getItemViewType chooses the layout. getView inflates only when no recycled view
 * is given, and keeps the child views in a SubscribeViewHolder2 tag. Each bind also sets the
 * read-state title color, the HTML-stripped title and a short relative time parsed with
 * dateMinuteFormat. setItems replaces the fields without calling notifyDataSetChanged.
 */
package cn.evledex.subscribe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.ui.common.image.ImageLoader;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.utils.DateFormatHelper;

import java.util.Date;
import java.util.List;

/**
 * 列表适配器，区分带封面图片和不带图片两种列表项
 *
 */
public class SubscribeAdapter extends BaseAdapter {
	public boolean showIcons = true;
	Context context;

	/**
	 * getCount and getView read this list directly, so it must be set to a non-null list before
	 * the view asks for rows.
	 */
	private List<PeriodicalInfo> items; // 数据源

	/**
	 * Both values must stay below getViewTypeCount(), which returns 2.
	 */
	private final int itemType = 0; // 具有封面图片的列表项
	private final int headerType = 1; // 只有标题，时间，简介的列表项

	private ImageLoader imageLoader; // 图片下载并缓存类
	private int mode;

	public SubscribeAdapter(Context context, List<PeriodicalInfo> items) {
		this.imageLoader = new ImageLoader(context);
		this.context = context;
		this.items = items;

	}

	// 重置列表项
	public void setItems(List<PeriodicalInfo> items, boolean showCover, int mode) {
		this.items = items;
		this.showIcons = showCover;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		PeriodicalInfo item = items.get(position);
		// For example, a cover that is null or "" gives headerType 1, and any other string gives
		// itemType 0.
		return ((item.cover != null) && !item.cover.equals("")) ? this.itemType : this.headerType;

	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/*
	 * 刷新列表项
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PeriodicalInfo item = items.get(position);
		int type = getItemViewType(position);
		SubscribeViewHolder2 holder;

		// A recycled convertView always has the same type as this position, so the holder in its
		// tag already has the fields the branch below uses.
		if (convertView == null) {
			holder = new SubscribeViewHolder2(SubscribeAdapter.this);
			LayoutInflater inflater = LayoutInflater.from(context);

			if (type == itemType) {
				convertView = inflater
						.inflate(R.layout.item_period, null, false);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.item_label);
				holder.dateView = (TextView) convertView
						.findViewById(R.id.item_date);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.item_icon);
			} else {
				convertView = inflater.inflate(R.layout.item_header, null,
						false);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.item_label);
				holder.dateView = (TextView) convertView
						.findViewById(R.id.item_date);
				holder.descView = (TextView) convertView
						.findViewById(R.id.item_desc);
			}

			convertView.setTag(holder);

		} else {
			holder = (SubscribeViewHolder2) convertView.getTag(); // 如果convertView是可以用的，则读出令牌中的容器
		}

		// Only text rows have descView and only cover rows have iconView, so this check must use
		// the same type that chose the layout.
		if (type == headerType) {
			holder.descView.setText(item.icon);

		} else {
				holder.iconView.setVisibility(View.VISIBLE);
				ImageSaveCallback callback = new ImageSaveCallback(this, item);
				// The cover URL is both the cache key and the download address; ImageSaveCallback
				// saves the resulting file under item.count.
				imageLoader.loadImage(item.cover, item.cover, holder.iconView, callback,
						true);
		}

		// Both colors are set because a recycled view otherwise keeps the previous row's color.
		if (item.order == 1) { // 判断是否被读过
			holder.titleView.setTextColor(0xFF8C8C8C);
		} else {
			holder.titleView.setTextColor(0xFF1C1C1C);
		}

		holder.titleView.setText(CacheUtils.stripHtml(item.title));

		// 更新时间
		String dateTime = DateFormatHelper.formatRelativeDateShort(DateFormatUtils
				.parseDate(DateFormatUtils.dateMinuteFormat, item.time, new Date()));
		holder.dateView.setText(dateTime);
		return convertView;

	}

}
