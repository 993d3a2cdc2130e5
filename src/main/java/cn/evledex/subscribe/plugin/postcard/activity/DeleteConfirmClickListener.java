/*
 * Deletes the postcard file behind the modify screen after confirmation, then closes that screen
 * whether or not a file was found.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.app.Dialog;
import android.view.View;

import java.io.File;

class DeleteConfirmClickListener implements android.view.View.OnClickListener {
	final ModifyPostcardActivity activity;
	final Dialog dialog;

	DeleteConfirmClickListener(ModifyPostcardActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.dismiss();
		File file = new File(activity.filePath);
		if (file.exists()) {
			file.delete();
			// Raised only when the file existed, so the list screen reloads only when there was
			// something to delete.
			MyPostcardActivity.needRefresh = true;
		}
		activity.finish();
	}
}
