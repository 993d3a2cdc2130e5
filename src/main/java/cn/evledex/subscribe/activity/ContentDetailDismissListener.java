/*
 * Hides the ContentDetailActivity mask whenever the attached dialog is dismissed, however the
 * dismissal came about.
 */
package cn.evledex.subscribe.activity;

import android.content.DialogInterface;

class ContentDetailDismissListener implements DialogInterface.OnDismissListener{

	final ContentDetailActivity activity;
	
	ContentDetailDismissListener(ContentDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.hideMask();
	}
}
