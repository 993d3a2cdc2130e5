/*
 * A BaseAdapter that filters a MixedInfo list by the current FilterType tab into visibleItems. It
 * places a pseudo entry first for SUBSCRIBE (id2 -2, favorites) or SERVICE (id2 -4, bill center).
 * Pseudo entries render as fixed pre-inflated views; other entries use a ViewHolder and
 * ImageLoader. setItems and moveToTop both funnel through setTabType, which rebuilds visibleItems
 * and notifies observers. getView records a cached item's old image path in pendingImagePaths
 * before loading, and ImagePathUpdater consumes it on success.
 */
package cn.evledex.subscribe.ui.staggered.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.model.FilterType;
import cn.evledex.subscribe.model.MixedInfo;
import cn.evledex.subscribe.model.ViewMode;
import cn.evledex.subscribe.ui.common.image.ImageLoader;
import cn.evledex.subscribe.ui.common.image.ImageLoadListener;
import cn.evledex.subscribe.utils.CacheUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StaggeredAdapter extends BaseAdapter {

	private ImageLoadListener loadListener;
	private LayoutInflater inflater;

	private View headerView;
	private View favoriteView;
	private int columnSpacing;
	/**
	 * The full unfiltered list, held by reference, so moveToTop reorders the caller's list.
	 */
	private List<MixedInfo> items;
	private FilterType tabType;
	/**
	 * Derived from items and tabType; every position-based method reads this list, not items.
	 */
	private List<MixedInfo> visibleItems;

	Resources resources;

	/**
	 * A preset size picked once from the screen width and used to build sized names for column
	 * images.
	 */
	private String imageSizeParam;
	ImageLoader imageLoader;
	SubscribeDbManager syncManager;
	SubscribeItemDao magazineDao;

	private int screenWidth;
	/**
	 * Maps an id2 string to the local image path seen before a reload; getView writes entries and
	 * ImagePathUpdater removes them.
	 */
	HashMap<String, String> pendingImagePaths = new HashMap<String, String>();

	/**
	 * assignItems must run before setTabType, because rebuilding iterates items, which therefore
	 * must be non-null.
	 */
	public StaggeredAdapter(Context context, List<MixedInfo> items, FilterType tabType) {
		long startTime = System.currentTimeMillis();
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
		assignItems(items);
		loadListener = new ImagePathUpdater(this);
		resources = context.getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		columnSpacing = resources.getDimensionPixelSize(R.dimen.padding_small);

		Log.d("StaggeredAdapter", "displayMetrics.densityDpi:" + displayMetrics.densityDpi);
		imageSizeParam = CacheUtils.nearestPresetSize(screenWidth);

		// Each pseudo view is inflated once and returned for its entry on every call, ignoring any
		// recycled view.
		headerView = inflater.inflate(R.layout.subscribe_category_item, null);
		((ImageView) headerView.findViewById(R.id.img_icon)).setImageResource(R.drawable.ic_mycart);
		((ImageView) headerView.findViewById(R.id.img_icon)).setBackgroundColor(Color.TRANSPARENT);
		((TextView) headerView.findViewById(R.id.desc_txt)).setText("账单中心");
		favoriteView = inflater.inflate(R.layout.favorite_item, null);
		((TextView) favoriteView.findViewById(R.id.desc_txt)).setText("我的收藏");

		setTabType(tabType);

		syncManager = new SubscribeDbManager(context);
		magazineDao = new SubscribeItemDao(context);

		long endTime = System.currentTimeMillis();
		Log.i("StaggeredAdapter", "StaggeredAdapterTimeCost::" + (endTime - startTime));
	}

	/**
	 * ALL keeps every item; other tabs keep the items whose filterType equals tabType. For
	 * example, [A(SUBSCRIBE), B(SERVICE)] on SUBSCRIBE becomes [favorites(-2), A].
	 */
	private void rebuildVisibleItems() {

		List<MixedInfo> collection = new ArrayList<MixedInfo>();
		if (FilterType.ALL.equals(tabType)) {
			collection.addAll(items);
		} else {
			for (MixedInfo item : items) {
				if (tabType.equals(item.filterType)) {
					collection.add(item);
				}
			}
		}

		// Pseudo entries at the top: -2 is the favorites entry, -4 the bill center
		if (FilterType.SUBSCRIBE.equals(tabType)) {
			MixedInfo info = new MixedInfo();
			info.id2 = -2;
			info.title = "我的收藏";
			info.viewMode = ViewMode.VIEW_NORMAL;
			collection.add(0, info);
		} else if (FilterType.SERVICE.equals(tabType)) {
			MixedInfo info = new MixedInfo();
			info.id2 = -4;
			info.title = "账单中心";
			info.viewMode = ViewMode.VIEW_NORMAL;
			collection.add(0, info);
		}

		visibleItems = collection;
	}

	private void assignItems(List<MixedInfo> items) {
		this.items = items;
	}

	public MixedInfo getItemAt(int position) {
		return visibleItems.get(position);
	}

	public FilterType getTabType() {
		return tabType;
	}

	/**
	 * Matches by id2 and moves the first match to index 0 of items; nothing changes if no id
	 * matches. For example, [a, b, c] with b becomes [b, a, c].
	 */
	public void moveToTop(MixedInfo info) {
		int pos = -1;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).id2 == info.id2) {
				pos = i;
				break;
			}
		}

		if (pos != -1) {
			MixedInfo fav = items.remove(pos);
			items.add(0, fav);
			setTabType(tabType);
		}
	}

	/**
	 * This is the single refresh path: it stores the tab, refilters, then notifies, so views never
	 * see stale visibleItems.
	 */
	public void setTabType(FilterType tabType) {
		this.tabType = tabType;
		rebuildVisibleItems();
		notifyDataSetChanged();
	}

	public void setItems(List<MixedInfo> items) {
		assignItems(items);
		setTabType(tabType);
	}

	@Override
	public int getCount() {
		return visibleItems.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Pseudo entries (negative id2) get -1, Android's ignore type, so their views are not
		// recycled. Real SERVICE items are always 2; other tabs use the item's viewMode value.
		int ret = -1;
		if (FilterType.SUBSCRIBE.equals(tabType)) {
			ret = getItemAt(position).id2 >= 0 ? getItemAt(position).viewMode.getValue() : -1;
		} else if (FilterType.SERVICE.equals(tabType)) {
			ret = getItemAt(position).id2 >= 0 ? 2 : -1;
		} else {
			ret = getItemAt(position).id2 >= 0 ? getItemAt(position).viewMode.getValue() : -1;
		}
		return ret;
	}

	@Override
	public int getViewTypeCount() {
		return FilterType.SUBSCRIBE.equals(tabType) ? 2 : (FilterType.SERVICE.equals(tabType) ? 1 : 2);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		MixedInfo info = getItemAt(i);
		try {

			// Pseudo entries return their shared view before any holder logic. A negative id2
			// other than -2 or -4 falls through to normal rendering.
			if (info.id2 < 0) {
				if (info.id2 == -4) {
					return headerView;
				} else if (info.id2 == -2) {
					return favoriteView;
				}
			}

			ViewHolder holder = null;
			int visibilityType = getItemViewType(i);
			// Types 0 and 1 use the magazine layout and any other type uses the category layout.
			// The holder is stored as the tag so recycled rows skip the lookups.
			if (view == null) {
				view = (visibilityType == 0 || visibilityType == 1) ? inflater.inflate(R.layout.subscribe_magazine_item, null) : inflater
						.inflate(R.layout.subscribe_category_item, null);

				holder = new ViewHolder(this);
				holder.titleView = (TextView) view.findViewById(R.id.desc_txt);
				holder.imageView = (ImageView) view.findViewById(R.id.img_icon);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Column items on SUBSCRIBE use a sized name built from hotImageUrl, while column
			// items on other tabs use imageUrl. Non-column items on screens up to 480 px wide
			// resolve through "320", and otherwise hotImageUrl is used as is.
			String fileName = info.hotImageUrl;
			if (info.column) {
				if (FilterType.SUBSCRIBE.equals(tabType)) {
					fileName = CacheUtils.buildSizedImageName(imageSizeParam, fileName, true);
					holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else {
					fileName = info.imageUrl;
				}
			} else if (screenWidth <= 480) {
				fileName = CacheUtils.resolveImageUrl("320", fileName);
			}
			// For a cached id, remember the current local path (the hot path for columns) so
			// ImagePathUpdater can delete it once the new image loads.
			if (CacheUtils.cacheMap.containsKey(info.id2)) {
				String imageFilePath = info.column ? info.hotImageFilePath : info.imageFilePath;
				pendingImagePaths.put(String.valueOf(info.id2), imageFilePath);
			}
			// The id2 string passed here is also the key under which the old path was stored
			// above.
			imageLoader.loadImage(String.valueOf(info.id2), fileName, holder.imageView, loadListener, info.column, tabType);

			if (holder.titleView != null) {
				holder.titleView.setText(info.title);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

}
