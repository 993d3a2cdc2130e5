package cn.evledex.calendar.ui.widget;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.evledex.calendar.widget.ComposeRelativeLayout;

/**
 * 输入框为空时按退格删除最后一个参与人; 按回车把输入加为参与人
 */
public class EdittextOnkeyListener implements View.OnKeyListener {
	final ComposeRelativeLayout layout;
	final Activity activity;

	public EdittextOnkeyListener(ComposeRelativeLayout layout, Activity activity) {
		this.layout = layout;
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		EditText editText = (EditText) v;
		if (keyCode == KeyEvent.KEYCODE_DEL && editText.getText().length() == 0) {
			return layout.removeLastAttendee();
		}
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& EdittextOnTextChangedListener.addAttendee(layout, editText.getText().toString())) {
			editText.setText("");
			return true;
		}
		return false;
	}
}
