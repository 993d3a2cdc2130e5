/*
 * Hides ccContainer, shows ccBccContainer and bccContainer, then focuses the Cc editor and toggles
 * the soft keyboard so the user can start typing there at once.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowInputClickListener2 implements View.OnClickListener {
	final ComposeActivity activity;

	ShowInputClickListener2(ComposeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.ccContainer.setVisibility(View.GONE);
		activity.ccBccContainer.setVisibility(View.VISIBLE);
		activity.bccContainer.setVisibility(View.VISIBLE);

		activity.ccEditor.requestFocus();
		final InputMethodManager keyboard = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Because this toggles rather than shows the keyboard, a keyboard that is already open
		// would close.
		keyboard.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
