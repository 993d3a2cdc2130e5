/*
 * Maps list scroll states to paging: state 0 loads the next page and state 1 an earlier one. Every
 * state, including any other value, is first reported to analytics.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.view.OnScrollStateListener;

class ListOptionsListener implements OnScrollStateListener {

	final MagazineContentListActivity listActivity;

	ListOptionsListener(MagazineContentListActivity activity) {
		listActivity = activity;
	}

	@Override
	public void onScrollState(int state) {
        AnalyticsReporter.reportUpdateAtRss(listActivity.getApplicationContext());
		if (state == 0) {
			listActivity.loadNextPage();
		} else if (state == 1) {
			listActivity.loadEarlierPage();
		}
	}
}
