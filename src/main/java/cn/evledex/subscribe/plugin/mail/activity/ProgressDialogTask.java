/*
 * Shows a modal progress dialog on the owner's activity. The dialog is built once and reused
 * through the activity's progressDialog field.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.WindowManager;

class ProgressDialogTask implements Runnable {
	final UiCancelRunnable owner;

	ProgressDialogTask(UiCancelRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.activity.progressDialog == null) {
			owner.activity.progressDialog = new Dialog(
					owner.activity,
					cn.evledex.subscribe.plugin.mail.R.style.sendMessageProgressStyle);
			owner.activity.progressDialog
					.setContentView(cn.evledex.subscribe.plugin.mail.R.layout.tm_refresh_header2);
			WindowManager.LayoutParams wmlp = owner.activity.progressDialog.getWindow()
					.getAttributes();
			// The window is centered by changing its attributes and applying them through
			// onWindowAttributesChanged.
			wmlp.gravity = Gravity.CENTER;
			owner.activity.progressDialog.onWindowAttributesChanged(wmlp);
			// Neither an outside touch nor back cancels it, so the dialog stays until code
			// dismisses it.
			owner.activity.progressDialog.setCanceledOnTouchOutside(false);
			owner.activity.progressDialog.setCancelable(false);
		}
		// A second run while the dialog is showing does nothing, so repeated posts don't stack
		// dialogs.
		if (!owner.activity.progressDialog.isShowing()) {
			owner.activity.progressDialog.show();
		}
	}
}
