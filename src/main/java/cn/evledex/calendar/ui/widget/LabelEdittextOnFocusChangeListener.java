package cn.evledex.calendar.ui.widget;

import cn.evledex.calendar.ui.LabelCreateActivity;
import cn.evledex.calendar.widget.ComposeRelativeLayout;

/**
 * 标签共享人输入框, 与日程参与人输入框规则相同
 */
public class LabelEdittextOnFocusChangeListener extends EdittextOnFocusChangeListener {

	public LabelEdittextOnFocusChangeListener(ComposeRelativeLayout layout, LabelCreateActivity activity) {
		super(layout, activity);
	}
}
