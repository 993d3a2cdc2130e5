/*
 * Keeps the HTML article's scroll offset current and reports the end of reading once. The report
 * fires when the visible bottom comes within 20 pixels of the content's bottom.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.view.OnBoundsChangedListener;

class HtmlScrollListener implements OnBoundsChangedListener {

	final MagazineHtmlContentActivity htmlActivity;

	HtmlScrollListener(MagazineHtmlContentActivity activity) {
		htmlActivity = activity;
	}

	@Override
	public void onBoundsChanged(int left, int top, int right, int bottom) {
		htmlActivity.scrollPosition = top;
		// isScrolled latches true, so the report is sent at most once per activity instance. For
		// example, with content 2000 tall and a view 800 tall, it fires once top reaches 1180.
		if (!htmlActivity.isScrolled
				&& htmlActivity.scrollView.getChildAt(0).getMeasuredHeight() - 20 <= htmlActivity.scrollPosition
						+ htmlActivity.scrollView.getHeight()) {
			htmlActivity.isScrolled = true;
			AnalyticsReporter.reportEndReadMagazine(htmlActivity, htmlActivity.magazineTitle);
		}
	}
}
