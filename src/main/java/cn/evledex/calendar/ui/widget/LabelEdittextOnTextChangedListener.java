package cn.evledex.calendar.ui.widget;

import cn.evledex.calendar.widget.ComposeRelativeLayout;

/**
 * 标签共享人输入框, 与日程参与人输入框规则相同
 */
public class LabelEdittextOnTextChangedListener extends EdittextOnTextChangedListener {

	public LabelEdittextOnTextChangedListener(ComposeRelativeLayout layout) {
		super(layout);
	}
}
