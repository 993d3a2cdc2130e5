/*
 * Close button handler for the HTML article screen. A click finishes that activity.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

class HtmlCloseClickListener implements View.OnClickListener {

	final MagazineHtmlContentActivity htmlActivity;

	HtmlCloseClickListener(MagazineHtmlContentActivity activity) {
		htmlActivity = activity;
	}

	@Override
	public void onClick(View v) {
		htmlActivity.finish();
	}
}
