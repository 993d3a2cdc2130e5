/*
 * Click handler on SubscribeMainActivity that opens the same capture screen as the category page's
 * listener, through ActivityNavigator.openCapture.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

import cn.evledex.subscribe.utils.ActivityNavigator;

class MainManageClickListener implements View.OnClickListener{
	
	final SubscribeMainActivity activity;
	
	MainManageClickListener(SubscribeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.openCapture(activity);
	}

}
