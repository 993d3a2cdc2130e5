package cn.evledex.subscribe.view;

import android.content.Context;

/**
 * Builds, without showing, the loading dialog of the content pages.
 */
public class LoadingDialogBuilder {

	public static LoadingProgressDialog create(Context context, CharSequence title, CharSequence message) {
		// The constructor's message is the text the dialog shows first, as in showLoadingFull.
		LoadingProgressDialog dialog = new LoadingProgressDialog(context, title);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		return dialog;
	}
}
