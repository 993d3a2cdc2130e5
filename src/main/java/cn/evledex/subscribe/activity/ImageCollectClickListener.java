/*
 * Opens the image pager for the activity's content at the position this listener was built with.
 * It passes the current item's title, source and link.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

import java.util.ArrayList;

import cn.evledex.subscribe.utils.ActivityNavigator;

class ImageCollectClickListener implements android.view.View.OnClickListener{
	
	private final int position;
	private final ContentIMGDetailActivity activity;

	 ImageCollectClickListener(ContentIMGDetailActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	public void onClick(View view) {
		// With no current item the title is an empty string, and source and link are passed as
		// null.
		String s = activity.currentItem == null ? ""
				: activity.currentItem.title;
		ActivityNavigator.openContentImageViewPager(
				activity.context,
				activity.contentId, position,
				s, activity.currentItem == null ? null : activity.currentItem.source,
				activity.currentItem == null ? null : activity.currentItem.link,
				(ArrayList)activity.imageList);
	}
}
