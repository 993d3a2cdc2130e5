/*
 * Shows the cc and bcc rows in place of their show button, focuses the cc editor and toggles the
 * soft keyboard so typing can start there.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 显示密送抄送输入框点击监听类
 */
 class ShowInputClickListener implements View.OnClickListener{

	private TKComposeActivity activity = null;

	ShowInputClickListener(TKComposeActivity context){
		this.activity = context;
	}

	public void onClick(View view) {

		activity.showCcBccButton.setVisibility(View.GONE);
		activity.ccRow.setVisibility(View.VISIBLE);
		activity.bccRow.setVisibility(View.VISIBLE);
		// Focus is set before the keyboard toggle so that input goes to ccEditor.
		activity.ccEditor.requestFocus();
    	// 弹出软键盘
    	InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
    	inputManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
