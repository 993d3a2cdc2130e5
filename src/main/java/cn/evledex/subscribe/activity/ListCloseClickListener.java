/*
 * Close button handler for the magazine content list. A click finishes the list activity.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class ListCloseClickListener implements View.OnClickListener {

	final MagazineContentListActivity listActivity;

	ListCloseClickListener(MagazineContentListActivity activity) {
		listActivity = activity;
	}

	@Override
	public void onClick(View v) {
		listActivity.finish();
	}
}
