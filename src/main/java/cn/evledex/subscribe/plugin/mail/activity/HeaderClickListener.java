/*
 * Click listener that switches the message list activity back to its normal bar through
 * showNormalBar, whichever view was clicked.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
	final TKMailMessageListActivity activity;

	HeaderClickListener(TKMailMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showNormalBar();
	}
}
