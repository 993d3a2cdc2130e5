package cn.evledex.calendar.lunar;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * 农历日期选择对话框: 年、月(1-12)、日(1-30)
 */
public class LunarDatePickerDialog extends Dialog {

	private final NumberPicker yearPicker;
	private final NumberPicker monthPicker;
	private final NumberPicker dayPicker;

	public LunarDatePickerDialog(Context context, int theme, final LunarDateSetListener listener, int year, int month, int day) {
		super(context, theme);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout pickers = new LinearLayout(context);
		pickers.setGravity(Gravity.CENTER);
		yearPicker = newPicker(context, pickers, 1901, 2099, year);
		monthPicker = newPicker(context, pickers, 1, 12, month);
		dayPicker = newPicker(context, pickers, 1, 30, day);
		root.addView(pickers);
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDateSet(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
				}
				dismiss();
			}
		});
		root.addView(ok);
		setContentView(root);
	}

	private static NumberPicker newPicker(Context context, LinearLayout parent, int min, int max, int value) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(Math.max(min, Math.min(max, value)));
		parent.addView(picker);
		return picker;
	}
}
