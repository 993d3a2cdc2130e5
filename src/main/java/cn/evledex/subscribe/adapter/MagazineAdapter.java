/*
 * Lists PeriodicalInfo entries with two layouts: rows with a non-empty cover load that cover
 * image, and the others show the item's icon text in the description view. getView reuses recycled
 * views through a MagazineViewHolder tag and sets the title. It formats the time with dateFormat
 * when imageUrl is "mag" and with dateMinuteFormat otherwise. Each bind of an image row creates a
 * fresh ImageLoader and a MagazineImageCallback, which records the downloaded file's path and
 * size.
 */
package cn.evledex.subscribe.adapter;

import android.app.Activity;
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
import cn.evledex.subscribe.utils.DateFormatHelper;
import cn.evledex.subscribe.utils.ImageFileCache;

import java.util.Date;
import java.util.List;

public class MagazineAdapter extends BaseAdapter {
	/**
	 * Static, so each new adapter replaces the inflater shared by all instances.
	 */
	private static LayoutInflater inflater = null;
	public List<PeriodicalInfo> items;
	Activity activity;
	public ImageFileCache imageCache;
	private final int itemType = 0; // 具有封面图片的列表项
	private final int headerType = 1; // 只有标题，时间，简介的列表项

	public MagazineAdapter(Activity activity, List<PeriodicalInfo> items) {
		super();
		this.activity = activity;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageCache = new ImageFileCache(this.activity.getApplicationContext()); // 图片下载与缓存

		this.items = items;
	}

	public void setItems(List<PeriodicalInfo> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the PeriodicalInfo; getItemId below returns the
		// position too.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		PeriodicalInfo item = items.get(position);

		// For example, a cover that is null or "" gives the text layout (1), and any other cover
		// gives the image layout (0).
		return ((item.cover != null) && !item.cover.equals("")) ? this.itemType
				: this.headerType;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/*
	 * 初始化每个item
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		MagazineViewHolder mp;

		// 重复使用已有View节省空间
		if (convertView == null) {
			mp = new MagazineViewHolder(MagazineAdapter.this);
			if (type == itemType) { // item 包含图片
				convertView = inflater.inflate(R.layout.item_period, null);
				mp.titleView = (TextView) convertView
						.findViewById(R.id.item_label);
				mp.dateView = (TextView) convertView
						.findViewById(R.id.item_date);
				mp.iconView = (ImageView) convertView
						.findViewById(R.id.item_icon);
			} else { // item 不包含图片
				convertView = inflater.inflate(R.layout.item_header, null,
						false);
				mp.titleView = (TextView) convertView
						.findViewById(R.id.item_label);
				mp.dateView = (TextView) convertView
						.findViewById(R.id.item_date);
				mp.descView = (TextView) convertView
						.findViewById(R.id.item_desc);
			}
			convertView.setTag(mp);
		} else
			mp = (MagazineViewHolder) convertView.getTag();

		// set the content
		PeriodicalInfo item = items.get(position);

		mp.titleView.setText(item.getTitle());

		// When time is null the date view is left untouched, so a recycled row keeps the text it
		// showed before.
		if (item.getTime() != null) {
			// An imageUrl equal to "mag" marks an entry whose time is stored in dateFormat; every
			// other entry is parsed with dateMinuteFormat.
			String dateTime = DateFormatHelper.formatRelativeDateShort(DateFormatUtils.parseDate((item.imageUrl != null && item.imageUrl.equals("mag") ? DateFormatUtils.dateFormat : DateFormatUtils.dateMinuteFormat), item.time, new Date()));
			mp.dateView.setText(dateTime);
		}
		if (type == headerType) {
			// Text rows show the item's icon field in the description view.
			mp.descView.setText(item.icon);
		} else {
			mp.iconView.setVisibility(View.VISIBLE);
			// A new loader is built on every bind, whereas ArticleAdapter and SubscribeAdapter
			// each keep one loader per adapter.
			ImageLoader loader3 = new ImageLoader(activity);
			MagazineImageCallback callback = new MagazineImageCallback(this, item);
			
			loader3.load(item.cover, item.cover, mp.iconView, callback, true);
		}

		return convertView;
	}
}
