/*
 * Handles a click on the list footer by opening the subscription detail screen for the activity's
 * current columnId through ActivityNavigator.
 */
package cn.evledex.subscribe.plugin.biz.activity;

import android.view.View;

import cn.evledex.subscribe.utils.ActivityNavigator;

class BizListFooterClickListener implements View.OnClickListener{
	final BizListActivity activity;
	
	BizListFooterClickListener(BizListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ActivityNavigator.openSubscribeDetail(activity, activity.columnId);
	}

}
