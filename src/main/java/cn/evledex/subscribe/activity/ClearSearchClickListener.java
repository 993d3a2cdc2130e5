/*
 * Empties the main activity's search field on click; setText notifies any TextWatcher registered
 * on that field of the change.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
	final SubscribeMainActivity activity;

	ClearSearchClickListener(SubscribeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchEditText.setText("");
	}

}
