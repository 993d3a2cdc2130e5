/*
 * Refresh button handler for the content list. A click loads the next page through loadNextPage.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class ListRefreshClickListener implements View.OnClickListener {

	final MagazineContentListActivity listActivity;

	ListRefreshClickListener(MagazineContentListActivity activity) {
		listActivity = activity;
	}

	@Override
	public void onClick(View v) {
		listActivity.loadNextPage();
	}
}
