/*
 * Click listener that dismisses the ContentListDialog it was built with; the dialog wires it to
 * its close button.
 */
package cn.evledex.subscribe.view;

import android.view.View;

class ContentDialogCloseListener implements View.OnClickListener {
	final ContentListDialog dialog;

	ContentDialogCloseListener(ContentListDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
