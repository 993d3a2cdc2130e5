/*
 * Stores the detail scroll offset and reports end of reading once the visible bottom reaches
 * within 20 pixels of the content height.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.view.OnBoundsChangedListener;

 class DetailScrollListener implements OnBoundsChangedListener{

	final ContentDetailActivity activity;
	
	DetailScrollListener(ContentDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onBoundsChanged(int i, int j, int k, int l) {
		activity.itemLocation = j;
		// Example: content 2000 high and view 800 high. An offset of 1180 gives 1980 <= 1980, so
		// the report fires, and flag stops it firing again.
		if (!activity.flag
				&& (-20 + activity.scrollView.getChildAt(
						0)
						.getMeasuredHeight()) <= activity.itemLocation
						+ activity.scrollView.getHeight()) {
			activity.flag = true;
			AnalyticsReporter.reportEndReadRss(activity,
					activity.columnTitle);
		}
	}
}
