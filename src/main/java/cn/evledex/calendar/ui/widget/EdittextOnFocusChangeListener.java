package cn.evledex.calendar.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import cn.evledex.calendar.widget.ComposeRelativeLayout;

/**
 * 参与人输入框获得焦点时光标移到末尾; 失去焦点时把已输入的号码或邮箱加为参与人
 */
public class EdittextOnFocusChangeListener implements View.OnFocusChangeListener {
	final ComposeRelativeLayout layout;
	final Activity activity;

	public EdittextOnFocusChangeListener(ComposeRelativeLayout layout, Activity activity) {
		this.layout = layout;
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText editText = (EditText) v;
		if (hasFocus) {
			editText.setSelection(editText.getText().length());
		} else if (EdittextOnTextChangedListener.addAttendee(layout, editText.getText().toString())) {
			editText.setText("");
		}
	}
}
