/*
 * Click handler for ColumnCategoryActivity that passes the activity to
 * ActivityNavigator.openCapture on every click, whichever view was clicked.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

import cn.evledex.subscribe.utils.ActivityNavigator;

class CategoryManageClickListener implements View.OnClickListener {

	final ColumnCategoryActivity activity;

	CategoryManageClickListener(ColumnCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.openCapture(activity);
	}
}
