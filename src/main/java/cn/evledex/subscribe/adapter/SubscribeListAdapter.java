/*
 * Backs the subscription list. reloadItems fills items from SubscribeDbAdapter for the current
 * FilterType, putting the fixed 账单中心 and 我的收藏 entries first and a 添加 entry last. getItemViewType
 * derives a type from the position and the item. getView builds fixed layouts for the special
 * entries and binds ordinary subscriptions through a SubscribeViewHolder, loading icons via
 * ImageLoader. ImageLoadCallback later uses imagePaths, filled by resolveImagePath, to delete
 * outdated files, and the favourites row starts a CountUpdateThread for its badge.
 */
package cn.evledex.subscribe.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evledex.calendar.util.UiHelper;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.MagContentDao;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.model.FilterType;
import cn.evledex.subscribe.model.MixedInfo;
import cn.evledex.subscribe.ui.common.image.ImageLoadListener;
import cn.evledex.subscribe.ui.common.image.ImageLoader;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.view.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邮箱适配器
 */

@SuppressLint("NewApi")
public class SubscribeListAdapter extends BaseAdapter {

	/**
	 * Also read by ImageLoadCallback and CountUpdateThread; the latter casts it to Activity.
	 */
	Context context;
	private LayoutInflater inflater;
	/**
	 * Created by the first reloadItems, so deleteItem needs a reload to have happened first.
	 */
	SubscribeDbAdapter subscriptionStore;

	List<MixedInfo> items = new ArrayList<MixedInfo>();

	private FilterType subscribeType;
	List<MixedInfo> backupItems = new ArrayList<MixedInfo>();

	/**
	 * Maps id2 as a string to the previously cached image file; resolveImagePath fills it and
	 * ImageLoadCallback removes entries one by one.
	 */
	HashMap<String, String> imagePaths = new HashMap<String, String>();
	private int[] colors;

	public SubscribeListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
		setColors();
	}

	/**
	 * Field initialisers run before the constructor body, so this exists before imageLoader does;
	 * it only reads imageLoader once a load completes.
	 */
	private ImageLoadListener imageCallback = new ImageLoadCallback(this);
	ImageLoader imageLoader;

	/**
	 * Defaults the filter to ALL on first use; getItemViewType and reloadItems need a non-null
	 * type. Unlike setType, this does not notify observers.
	 */
	public void resetData() {
		Log.d("YuMailFragment", "resetData//////////");
		if (subscribeType == null) {
			subscribeType = FilterType.ALL;
		}
		reloadItems();
	}

	public void deleteItem(int position) {
		MixedInfo item = items.get(position);
		// Only the store row for this id2 is removed; items keeps the entry until the next
		// reloadItems.
		int id = item.id2;
		ArrayList<Integer> data = new ArrayList<Integer>();
		data.add(id);
		subscriptionStore.deleteSubscribes(data, true);
	}

	public void switchType(FilterType type) {
		setType(type);
	}

	public FilterType getType() {
		return subscribeType;
	}

	public void moveItemToTop(int pos) {
		MixedInfo tempItem = items.remove(pos);
		// Reinserts just below the fixed entries: index 2 under ALL, 1 under SUBSCRIBE or SERVICE,
		// else 0. For example, under ALL an item at position 5 moves to 2. Observers are not
		// notified here.
		int top = FilterType.ALL.equals(subscribeType) ? 2
				: (FilterType.SUBSCRIBE.equals(subscribeType) || FilterType.SERVICE.equals(subscribeType)) ? 1 : 0;
		items.add(top, tempItem);
	}

	private void reloadItems() {

		if (subscriptionStore == null) {
			subscriptionStore = new SubscribeDbAdapter(context);
		}
		items.clear();
		// The "orderBysort" setting tells the store how to order the loaded subscriptions.
		boolean orderBySort = context.getSharedPreferences("setting_preferences", Context.MODE_PRIVATE).getBoolean("orderBysort", false);
		ArrayList<MixedInfo> temp = new ArrayList<MixedInfo>();
		subscriptionStore.loadSubscribes(temp, orderBySort);
		MixedInfo tempItem1;
		MixedInfo tempItem2;
		MixedInfo tempItem = new MixedInfo();
		tempItem.title = "添加";

		// Under ALL with three stored subscriptions the result is [账单中心, 我的收藏, s1, s2, s3, 添加],
		// six entries in all.
		if (FilterType.ALL.equals(subscribeType)) {
			items.addAll(temp);
			tempItem1 = new MixedInfo();
			tempItem1.title = "我的收藏";
			tempItem2 = new MixedInfo();
			tempItem2.title = "账单中心";
			items.add(0, tempItem2);
			items.add(1, tempItem1);
		} else {
			if (FilterType.SUBSCRIBE.equals(subscribeType)) {
				tempItem1 = new MixedInfo();
				tempItem1.title = "我的收藏";
				items.add(0, tempItem1);
			} else if (FilterType.SERVICE.equals(subscribeType)) {
				tempItem1 = new MixedInfo();
				tempItem1.title = "账单中心";
				items.add(0, tempItem1);
			}
			// Other filters keep only stored items whose filterType equals the current one.
			for (MixedInfo item : temp) {
				if (subscribeType.equals(item.filterType)) {
					items.add(item);
				}
			}
		}
		// The 添加 entry is always last, which getItemViewType relies on to give the final position
		// type 6.
		items.add(tempItem);
	}

	/**
	 * Builds a fresh SubscribeStore and MagContentDao on each call and adds their counts. It runs
	 * off the UI thread in CountUpdateThread and again on it in CountUpdateRunnable.
	 */
	final int getUnreadCount() {
		SubscribeStore store = new SubscribeStore(context);
		MagContentDao dao = new MagContentDao(context);
		int count = store.count() + dao.getUnreadCount();

		return count;
	}

	/**
	 * 获取订阅项图标路径
	 * 
	 * @param context
	 * @param type
	 * @param item
	 * @return path
	 */
	public String resolveImagePath(Context context, int type, MixedInfo item) {
		// Type 1 uses a sized hot image name for the nearest preset size, and type 3 uses
		// imageUrl. Others use hotImageUrl, rewritten through resolveImageUrl("320", ...) on
		// screens 480 px wide or narrower; a 720 px screen keeps it unchanged.
		String path = item.hotImageUrl;
		int width = context.getResources().getDisplayMetrics().widthPixels; // 宽度
		String sizeName = CacheUtils.nearestPresetSize(width);
		if (1 == type) {
			path = CacheUtils.buildSizedImageName(sizeName, path, true);
		} else if (3 == type) {
			path = item.imageUrl;
		} else if (width <= 480) {
			path = CacheUtils.resolveImageUrl("320", path);
		}
		// If the item is already in CacheUtils.cacheMap, its current cached file is remembered so
		// ImageLoadCallback can delete it once a new path arrives.
		if (CacheUtils.cacheMap.containsKey(item.id2)) {
			String imgPath;
			if (1 == type) {
				imgPath = item.hotImageFilePath;
				Log.v("YuMailAdapter", "imgPath:" + imgPath);
			} else {
				imgPath = item.imageFilePath;
			}
			imagePaths.put(String.valueOf(item.id2), imgPath);
		}
		return path;
	}

	public void setType(FilterType subscribeType) {
		this.subscribeType = subscribeType;
		reloadItems();
		// Invalidated rather than changed, since the filter can replace every row and their view
		// types.
		this.notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void bindItemView(MixedInfo item, int viewType, SubscribeViewHolder holder, View contentView) {
		// INVISIBLE rather than GONE keeps the badge's space so row layout does not shift.
		if (item.extraCount > 0) {
			holder.badgeView.setVisibility(View.VISIBLE);
		} else {
			holder.badgeView.setVisibility(View.INVISIBLE);
		}
		holder.titleView.setText(item.title);
		boolean hasCover = false;
		boolean hasIcon = viewType == 0 || viewType == 8;

		if (hasIcon) {
			if (viewType == 0) {
				holder.iconView.setImageResource(R.drawable.ic_add);
			} else {
				holder.iconView.setImageResource(R.drawable.ic_edit);
			}
		} else {
			String imgPath = this.resolveImagePath(context, viewType, item);

			if (hasCover) {
				holder.iconView.setImageDrawable(null);
			} else {
				if (viewType == 3) {
					String url = item.sourceName;
					if (item.id2 == 38486) {
						holder.coverView.setImageDrawable(new ColorDrawable(0xFFC8644A));
					} else if (item.id2 == 38284) {
						holder.coverView.setImageDrawable(new ColorDrawable(0xFF1B9892));
					} else {
						// Needs the colour array to have at least six entries; for example, id2
						// 38290 gives index 38290 % 6 = 4.
						holder.coverView.setImageDrawable(new ColorDrawable(colors[item.id2 % 6]));
					}
					// The id2 string is the key ImageLoadCallback later parses back to update the
					// item row.
					imageLoader.loadImage(String.valueOf(item.id2), url, holder.iconView, imageCallback, item.column,
							FilterType.SERVICE);
				} else {
					imageLoader.loadImage(String.valueOf(item.id2), imgPath, holder.iconView, imageCallback, item.column,
							FilterType.SUBSCRIBE);
				}
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns only types 0 to 6, and ListView requires every type to be below
		// this count.
		return 7;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// Switching on a null filter throws, so resetData or setType must run before the list asks
		// for types.
		switch (subscribeType) {
		case ALL:
			if (position == 0) {
				type = 4;
				return type;
			} else {
				if (position == 1) {
					type = 5;
					return type;
				}
			}
			break;
		case SUBSCRIBE:
			if (position == 0) {
				type = 5;
				return type;
			}
			break;
		case SERVICE:
			if (position == 0) {
				type = 4;
				return type;
			}
			break;
		}

		// Checked after the fixed leading entries, so the last position is always the 添加 entry of
		// type 6.
		if (position == getCount() - 1) {
			type = 6;
			return type;
		}
		MixedInfo item = items.get(position);
		if (item.column) {
			// Columns whose categoryId is "2000000000" get type 3 with the cover layout, other
			// columns get type 1, and non-columns get type 2.
			if (item.categoryId.equals("2000000000")) {
				type = 3;
			} else {
				type = 1;
			}
		} else {
			type = 2;
		}
		return type;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		// Types 4, 5 and 6 ignore contentView and inflate a new view on each call, setting no
		// holder tag.
		if (viewType == 5) {
			contentView = inflater.inflate(R.layout.mailbox_list_item_with_cover, null);
			RoundedImageView image = (RoundedImageView) contentView.findViewById(R.id.cover);
			image.setImageDrawable(new ColorDrawable(0xFF324A87));
			TextView titleView = (TextView) contentView.findViewById(R.id.title);
			titleView.setText("我的收藏");
			TextView badgeView = (TextView) contentView.findViewById(R.id.badge);
			// A new thread queries the count each time this row is built; the badge stays as
			// inflated unless the count is positive.
			new CountUpdateThread(this, badgeView).start();
			ImageView imageView = (ImageView) contentView.findViewById(R.id.magazine_image);
			imageView.setImageResource(R.drawable.ic_account_favo);
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			params.width = UiHelper.dpToPx(context, 65);
			params.height = UiHelper.dpToPx(context, 65);
		} else if (viewType == 4) {
			contentView = inflater.inflate(R.layout.mailbox_list_item_with_cover, null);
			RoundedImageView image = (RoundedImageView) contentView.findViewById(R.id.cover);
			image.setImageDrawable(new ColorDrawable(0xFF0C7E46));
			TextView titleView = (TextView) contentView.findViewById(R.id.title);
			titleView.setText("账单中心");
			ImageView imageView = (ImageView) contentView.findViewById(R.id.magazine_image);
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			params.width = UiHelper.dpToPx(context, 65);
			params.height = UiHelper.dpToPx(context, 65);
			imageView.setImageResource(R.drawable.ic_account_bill);
		} else if (viewType == 6) {
			contentView = inflater.inflate(R.layout.mailbox_list_item_blank, null);
			int color = 0xFFFFFFFF;
			RoundedImageView image = (RoundedImageView) contentView.findViewById(R.id.cover);
			image.setImageDrawable(new ColorDrawable(color));
		} else {
			SubscribeViewHolder holder;
			// ListView passes back only views of the same type, so a recycled view here carries a
			// holder whose fields match its layout.
			if (contentView == null) {
				holder = new SubscribeViewHolder(this);
				switch (viewType) {
				case 0:
					contentView = inflater.inflate(R.layout.mailbox_list_item, null);
					break;
				case 1:
					contentView = inflater.inflate(R.layout.mailbox_list_item, null);
					break;
				case 2:
					contentView = inflater.inflate(R.layout.mailbox_list_item, null);
					break;
				case 3:
					contentView = inflater.inflate(R.layout.mailbox_list_item_with_cover, null);
					break;
				default:
					contentView = inflater.inflate(R.layout.mailbox_list_item, null);
				}
				if (viewType == 3) {
					holder.iconView = (ImageView) contentView.findViewById(R.id.magazine_image);
					holder.titleView = (TextView) contentView.findViewById(R.id.title);
					holder.coverView = (RoundedImageView) contentView.findViewById(R.id.cover);
				} else {
					holder.iconView = (ImageView) contentView.findViewById(R.id.magazine_image);
					holder.titleView = (TextView) contentView.findViewById(R.id.title);
					holder.avatarView = (RoundedImageView) contentView.findViewById(R.id.ic_avatar);
					// Non-cover rows get an ic_avatar view tinted translucent black.
					holder.avatarView.setImageDrawable(new ColorDrawable(0X33000000));
				}
				holder.badgeView = (TextView) contentView.findViewById(R.id.badge);
				contentView.setTag(holder);
			} else {
				holder = (SubscribeViewHolder) contentView.getTag();
			}
			MixedInfo item = items.get(position);
			bindItemView(item, viewType, holder, contentView);
		}
		return contentView;
	}

	private void setColors() {
		// Loaded once from the constructor; bindItemView indexes it by id2 % 6.
		colors = context.getResources().getIntArray(R.array.allbum_covers);
	}
}
