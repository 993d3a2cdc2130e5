/*
 * Hides the ContentDetailActivity mask on every dismissal of the dialog it is attached to,
 * whatever closed it.
 */
package cn.evledex.subscribe.activity;

import android.content.DialogInterface;

class ContentDetailDismissListenerB implements DialogInterface.OnDismissListener{

	final ContentDetailActivity activity;
	
	ContentDetailDismissListenerB(ContentDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.hideMask();
	}

}
