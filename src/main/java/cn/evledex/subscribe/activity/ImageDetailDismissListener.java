/*
 * Hides the ContentIMGDetailActivity mask each time the attached dialog is dismissed, whatever
 * caused the dismissal.
 */
package cn.evledex.subscribe.activity;

import android.content.DialogInterface;

class ImageDetailDismissListener implements DialogInterface.OnDismissListener{

	final ContentIMGDetailActivity activity;
	
	ImageDetailDismissListener(ContentIMGDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.hideMask();
	}

}
