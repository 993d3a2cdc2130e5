/*
 * Opens the content view for the shown column, picking the screen from coverMode: "0" opens a
 * plain content list, "1" a magazine list with pictures, "2" the Biz list.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

import cn.evledex.subscribe.utils.ActivityNavigator;

class SubscribeActionClickListener implements View.OnClickListener {
	final SubscribeDetailActivity activity;

	SubscribeActionClickListener(SubscribeDetailActivity subscribedetailactivity) {
		activity = subscribedetailactivity;
	}

	@Override
	public void onClick(View view) {

		// Any other value, including null, does nothing, because equals is called on the literal.
		if ("0".equals(activity.coverMode)) {
			// context is cleared on the column item before the item is passed to openContentList.
			activity.columnItem.context = null;
			ActivityNavigator.openContentList(activity, activity.columnItem);
		} else if ("1".equals(activity.coverMode)) {
			ActivityNavigator.openMagazineContentListWithPicture(activity,
					activity.columnItem.type, true, 0, activity.columnItem.summary);
		} else if ("2".equals(activity.coverMode)) {
			ActivityNavigator.openBizList(activity, activity.columnItem.type);
		}
	}
}
