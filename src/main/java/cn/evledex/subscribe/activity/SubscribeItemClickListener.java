/*
 * Routes taps on the main list by the type of the item at the tapped position: a ColumnInfo opens
 * that category inside SubscribeMainActivity, and a SubscribeInfo opens its detail screen by its
 * type.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.model.ColumnInfo;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.utils.ActivityNavigator;

class SubscribeItemClickListener implements AdapterView.OnItemClickListener {
	final SubscribeMainActivity activity;

	SubscribeItemClickListener(SubscribeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object item = parent.getItemAtPosition(position);
		// Items of any other type, and null items, are ignored, because instanceof is false for
		// both.
		if (item instanceof ColumnInfo) {
			ColumnInfo category = (ColumnInfo) item;
			activity.openCategory(category);
		} else if (item instanceof SubscribeInfo) {
			SubscribeInfo magazine = (SubscribeInfo) item;
			if (magazine != null) {
				ActivityNavigator
						.openSubscribeDetail(activity, magazine.type);
			}
		}
	}
}
