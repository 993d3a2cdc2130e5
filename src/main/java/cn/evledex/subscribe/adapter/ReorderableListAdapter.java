/*
 * Abstract adapter over MixedInfo items with a per-item state map keyed by each item's id2;
 * subclasses build the views. Swapping items, setting one state or resetting all states each
 * change the data, then notify observers so the list redraws.
 */
package cn.evledex.subscribe.adapter;

import android.widget.BaseAdapter;

import cn.evledex.subscribe.model.MixedInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  Define a reorderable ListAdapter
 */
public abstract class ReorderableListAdapter extends BaseAdapter {

	/**
	 * Store the {@link ListAdapter}'s item
	 */
	public List<MixedInfo> items;
	/**
	 * Maps item id2 to a state value. Neither this map nor items is created here, so both must be
	 * assigned before the mutating methods run.
	 */
	public HashMap<Integer, Integer> itemStates;

	public final void resetStates() {
		Map.Entry<Integer, Integer> entry;
		// put on an existing key only replaces the value, so the map is not structurally modified
		// and the iterator stays valid.
		for (Iterator<Map.Entry<Integer, Integer>> iterator = itemStates.entrySet().iterator(); iterator.hasNext();) {
			entry = iterator.next();
			itemStates.put(entry.getKey(), 0);
		}
		notifyDataSetChanged();
	}

	/**
	 * Swap two position's {@link ListAdapter}'s item
	 * 
	 * @param fromPosition
	 * @param toPosition
	 */
	public final void swapItems(int fromPosition, int toPosition) {
		// Collections.swap throws IndexOutOfBoundsException for out-of-range positions, whereas
		// updateItemState silently ignores them.
		Collections.swap(items, fromPosition, toPosition);
		notifyDataSetChanged();
	}

	public final void updateItemState(int fromPosition, int state) {
		if (fromPosition >= items.size() || fromPosition < 0) {
			return;
		}
		MixedInfo itemInfo = items.get(fromPosition);
		itemStates.put(itemInfo.id2, state);
		notifyDataSetChanged();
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
		// The position doubles as the id, so an item's id changes when swapItems moves it.
		return position;
	}
}
