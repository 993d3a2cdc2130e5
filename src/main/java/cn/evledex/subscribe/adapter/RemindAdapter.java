package cn.evledex.subscribe.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.NumberRecordDao;
import cn.evledex.subscribe.model.MessageInfo;
import cn.evledex.subscribe.utils.AsyncImageLoader;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.utils.RemindUtils;
import cn.evledex.subscribe.utils.ContentStorage;

import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists reminders from NumberRecordDao and draws each type with its own layout.
 */
public class RemindAdapter extends BaseAdapter {

	private Context context;
	private List<MessageInfo> reminders;
	private NumberRecordDao reminderDb;
	/**
	 * Icon cache keyed by image URL, shared by all instances and by RemindImageCallback. Soft
	 * references let the collector reclaim entries under memory pressure.
	 */
	static HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	
	private AsyncImageLoader imageLoader;
	private LayoutInflater inflater;

	public RemindAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		reminderDb = new NumberRecordDao(context);
		reminderDb.clearSpecialType();
		reminders = reminderDb.listJoinedItems();
		imageLoader = new AsyncImageLoader(this.context);
	}
	
	/**
	 * Returns null both for an unknown URL and for an entry that has already been reclaimed.
	 */
	private static Drawable getCachedDrawable(String url) {
		return imageCache.containsKey(url) ? imageCache.get(url).get() : null;
	}

	@Override
	public int getCount() {
		return reminders == null ? 0 : reminders.size();
	}

	@Override
	public Object getItem(int position) {
		return reminders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * ListView requires every value from getItemViewType to lie between 0 and this count minus
	 * one.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		return reminders.get(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		RemindViewHolder holder;
		final int type = getItemViewType(position);
		if (view == null) {
			holder = new RemindViewHolder(this);
			// Type 1 uses the simple layout, type 2 the status layout, and all others the normal
			// one. Each layout must contain the four ids looked up below.
			switch (type) {
			case 1:
				view = inflater.inflate(R.layout.remind_item_simple, null);
				break;
			case 2:
				view = inflater.inflate(R.layout.remind_item_status, null);
				break;
			default:
				view = inflater.inflate(R.layout.remind_item_normal, null);
				break;
			}
			holder.icon = (ImageView) view
					.findViewById(R.id.subscribe_nearinform_icon);
			holder.titleText = (TextView) view
					.findViewById(R.id.subscribe_nearinform_title);
			holder.badgeContainer = view.findViewById(R.id.quantity_container);
			holder.countBadge = (TextView) view.findViewById(R.id.quantity);
			view.setTag(holder);
		} else {
			holder = (RemindViewHolder) view.getTag();
		}
		bindView(reminders.get(position), holder, view);
		return view;
	}

	private void bindView(MessageInfo bean, RemindViewHolder holder, View view) {
		// The status value is the unread count for the badge. When RemindUtils.hasHundreds holds,
		// the badge reads 99+.
		if (bean.getStatus() > 0) {
			holder.badgeContainer.setVisibility(View.VISIBLE);
			holder.countBadge.setVisibility(View.VISIBLE);
			if (RemindUtils.hasHundreds(bean.getStatus()))
			{
				holder.countBadge.setText("99+");				
			}
			else
			{
				holder.countBadge.setText(String.valueOf(bean.getStatus()));
			}
		} else {
			// INVISIBLE keeps the badge's space, so titles stay aligned across rows.
			holder.countBadge.setVisibility(View.INVISIBLE);
			holder.badgeContainer.setVisibility(View.INVISIBLE);
		}
		String iconUrl = null;
		holder.titleText.setText(bean.getTitle());
		if (bean.getType() == 0) {
			holder.icon
					.setImageResource(R.drawable.subscribe_responselist_email);
		} else if(bean.getType() == 8){
			holder.icon.setImageResource(R.drawable.subscribe_system_icon);
		} else {
			// The default icon is set first, so a recycled row does not show the previous icon
			// while this one loads.
			holder.icon.setImageResource(R.drawable.subscribe_default_icon);
			Drawable drawable = null;
			try {
				iconUrl = buildImageUrl(context, bean.getType(), bean.getIcon());
				drawable = getCachedDrawable(iconUrl);
				if (drawable == null) {
					// Falls back to the item's URL through ContentStorage. A hit is still cached
					// under iconUrl.
					drawable = ContentStorage.loadDrawable(bean.getUrl());
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (drawable != null) {
				holder.icon.setImageDrawable(drawable);
				imageCache.put(iconUrl, new SoftReference<Drawable>(drawable));
			} else {
				Log.v(RemindAdapter.class.getSimpleName(), "需要下载图片");
				holder.icon.setTag(null);
				List<String> imgUrls = new ArrayList<String>();
				String localUrl = iconUrl;
				imgUrls.add(localUrl);
			
				// The URL tag is how RemindImageCallback finds this icon once the download
				// finishes.
				holder.icon.setTag(localUrl);
				
				imageLoader.fetchDrawable(context, imgUrls, new RemindImageCallback(this, view));
				
			}
		}

	}

	/**
	 * Type 1 picks a sized image name from the preset size nearest the screen width, and type 3
	 * keeps the icon as is. For other types, screens 480 px wide or less get the 320 variant,
	 * while a 720 px screen uses the icon unchanged.
	 */
	public String buildImageUrl(Context context, int type, String icon) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		String nearestSize = CacheUtils.nearestPresetSize(width);
		String imageUrl = icon;
		if (type == 1) {
			imageUrl = CacheUtils.buildSizedImageName(nearestSize, icon, true);
			Log.v(RemindAdapter.class.getSimpleName(), "imagerUrl:" + imageUrl);
		} else if (type != 3) {
			if (width <= 480) {
				imageUrl = CacheUtils.resolveImageUrl("320", icon);
			} else {
				imageUrl = icon;
			}
			Log.v(RemindAdapter.class.getSimpleName(), "imagerUrl:" + imageUrl);
		}
		return imageUrl;
	}

	public void reloadReminders() {
		if (reminderDb == null) {
			reminderDb = new NumberRecordDao(context);
		}
		// A null result keeps the current list.
		if (reminderDb.listJoinedItems() != null) {
			reminders = reminderDb.listJoinedItems();
		}
	}

	/**
	 * Clears the count in memory only. The adapter must be notified for the badge to disappear.
	 */
	public void dismissReminder(int position) {
		reminders.get(position).setStatus(0);
	}

	/**
	 * Type 0 deletes every type-0 record and type 8 deletes nothing from the database. Other types
	 * delete by column id. The in-memory row is removed in every case.
	 */
	public void removeReminder(int position) {
		final int type = reminders.get(position).getType();
		if (type == 0) {
			reminderDb.deleteByType(0);
		} else if(type != 8) {
			reminderDb.deleteByColumn(reminders.get(position).getColumnId());
		}
		reminders.remove(position);
	}

}
