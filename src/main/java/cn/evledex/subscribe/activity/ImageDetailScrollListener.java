/*
 * Tracks image detail scrolling. Each change stores the vertical offset in the static restoreFlag,
 * which ResumeReadPositionRunnable reads back. Reaching the bottom reports end of reading; top and
 * state events are ignored.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.view.LazyScrollListener;

 class ImageDetailScrollListener implements LazyScrollListener{

	final ContentIMGDetailActivity activity;
	
	ImageDetailScrollListener(ContentIMGDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollTop() {
	}

	@Override
	public void onScrollState(int state) {
	}

	@Override
	public void onScrollChanged(int x, int y, int z, int w) {
		ContentIMGDetailActivity.restoreFlag = y;
	}

	@Override
	public void onScrollBottom() {
		AnalyticsReporter.reportEndReadRss(activity, activity.columnName);
	}

}
