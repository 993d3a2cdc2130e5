/*
 * Lists subscribed MixedInfo services using the single item_service layout, each row with a title,
 * an icon and a delete button. getItemViewType maps each item to 1, 2 or 3, and bindView uses only
 * whether that value is 3 to choose SERVICE or SUBSCRIBE for the icon load. Every icon load
 * reports to one ServiceImageCallback, which reads context, imageLoader and cachedPaths from this
 * adapter. The delete button gets an UnsubscribeClickListener, and the row position is stored as
 * the button's tag so the listener can remove the item.
 */
package cn.evledex.subscribe.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.model.FilterType;
import cn.evledex.subscribe.model.MixedInfo;
import cn.evledex.subscribe.ui.common.image.ImageLoadListener;
import cn.evledex.subscribe.ui.common.image.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class ServiceListAdapter extends BaseAdapter {
	/** 上下文 **/
	Context context;

	private LayoutInflater inflater = null;

	List<MixedInfo> items = null;

	SubscribeDbAdapter subscribeManager;
	ImageLoader imageLoader;
	/**
	 * Built during field initialization with this adapter; it only touches imageLoader when a load
	 * finishes, after the constructor has set it.
	 */
	private ImageLoadListener callback = new ServiceImageCallback(this);
	private FilterType type;
	/**
	 * Maps an item id string to an earlier image path; ServiceImageCallback removes the entry and
	 * deletes the file if the new path differs.
	 */
	HashMap<String, String> cachedPaths = new HashMap<String, String>();
	private Handler handler;

	public ServiceListAdapter(Context context, List<MixedInfo> items,
			FilterType type, Handler handler) {
		this.context = context;
		this.items = items;
		this.type = type;
		this.handler = handler;

		subscribeManager = new SubscribeDbAdapter(context);
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
	}

	private void bindView(MixedInfo item, int type, ServiceViewHolder holder,
			View convertView) {
		holder.titleView.setText(item.title);

		String imageUrl = item.imageUrl;
		// Type 3 loads the icon as a SERVICE, and types 1 and 2 load it as a SUBSCRIBE.
		if (type == 3) {
			imageLoader.loadIcon(String.valueOf(item.id2), imageUrl,
					holder.iconView, callback, item.column, FilterType.SERVICE);
		} else
			imageLoader.loadIcon(String.valueOf(item.id2), imageUrl,
					holder.iconView, callback, item.column, FilterType.SUBSCRIBE);
		
		// A new listener is attached on every bind so that it always holds the item now shown in
		// this row.
		holder.deleteView.setOnClickListener(new UnsubscribeClickListener(this, item));
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		MixedInfo item = items.get(position);

		// Example: column true with categoryId "2000000000" gives 3, column true with any other
		// category gives 1, and column false gives 2. categoryId must be non-null whenever column
		// is true.
		return item.column ? (item.categoryId.equals("2000000000") ? 3 : 1) : 2;
	}

	/*
	 * 更新列表项
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		ServiceViewHolder holder;
		if (convertView == null) {
			holder = new ServiceViewHolder(this);

			convertView = inflater.inflate(R.layout.item_service, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.service_title);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.service_icon);
			holder.deleteView = (ImageView) convertView
					.findViewById(R.id.delete_service);
			convertView.setTag(holder);
		} else {
			holder = (ServiceViewHolder) convertView.getTag();
		}

		/* bind data to view */
		holder.deleteView.setTag(position);
		// The tag is set above on every bind, because a recycled button would otherwise keep the
		// position of the row it showed before.
		bindView(items.get(position), type, holder, convertView);
		
		return convertView;
	}
}
