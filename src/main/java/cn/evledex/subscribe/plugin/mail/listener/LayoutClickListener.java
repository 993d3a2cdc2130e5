package cn.evledex.subscribe.plugin.mail.listener;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.evledex.subscribe.plugin.mail.bubbleview.framelayout.ComposeRelativeLayout;

/**
 * A tap anywhere on a recipient row puts the cursor into the row's input field and shows the
 * keyboard.
 */
public class LayoutClickListener implements View.OnClickListener {
	private final ComposeRelativeLayout layout;

	public LayoutClickListener(ComposeRelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// editText is found by layoutChildren, which the screens call right after binding the row.
		if (layout.editText == null) {
			return;
		}
		layout.editText.setFocusableInTouchMode(true);
		layout.editText.requestFocus();
		InputMethodManager keyboard = (InputMethodManager) layout.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(layout.editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
