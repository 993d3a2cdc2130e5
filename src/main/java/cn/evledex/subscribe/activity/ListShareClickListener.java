/*
 * Click handler on the content list that opens the subscribe detail screen for the list's
 * magazineId.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

import cn.evledex.subscribe.utils.ActivityNavigator;

class ListShareClickListener implements View.OnClickListener {

	final MagazineContentListActivity listActivity;

	ListShareClickListener(MagazineContentListActivity activity) {
		listActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ActivityNavigator.openSubscribeDetail(listActivity, listActivity.magazineId);
	}
}
