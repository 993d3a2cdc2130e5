/*
 * Flips the detail activity's initialized flag on each click and swaps the icon to match, using
 * the same two images as SubscribeDetailHandler.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class FavoriteToggleClickListener implements android.view.View.OnClickListener {
	final SubscribeDetailActivity activity;
	FavoriteToggleClickListener(SubscribeDetailActivity subscribedetailactivity) {
		activity = subscribedetailactivity;
	}

	@Override
	public void onClick(View v) {
		// The image chosen is the one for the state after the flip: true becomes false and gets
		// the image the handler uses for false.
		if (activity.initialized)
			activity.iconView.setImageResource(2130837883);
		else
			activity.iconView.setImageResource(2130837884);

		activity.initialized = !activity.initialized;
	}
}
