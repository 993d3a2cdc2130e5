/*
 * Receives the parent, item view and item index when an item is tapped.
 */
package cn.evledex.subscribe.ui.metro;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener {
	public void onItemClick(ViewGroup parent, View view, int position);
}
