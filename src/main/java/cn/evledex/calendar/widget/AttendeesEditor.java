package cn.evledex.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 参与人输入框, 输入的号码或邮箱成为ComposeRelativeLayout中的参与人
 */
public class AttendeesEditor extends EditText {

	private ComposeRelativeLayout layout;

	public AttendeesEditor(Context context) {
		super(context);
	}

	public AttendeesEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLayout(ComposeRelativeLayout layout) {
		this.layout = layout;
	}
}
