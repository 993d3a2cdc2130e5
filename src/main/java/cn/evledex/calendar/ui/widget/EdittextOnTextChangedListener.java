package cn.evledex.calendar.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.calendar.ui.entity.LocalContact;
import cn.evledex.calendar.util.AttendeeFactory;
import cn.evledex.calendar.widget.ComposeRelativeLayout;
import cn.evledex.library.util.StringUtil;

/**
 * 输入分隔符(逗号、分号、空格)时把之前的号码或邮箱加为参与人
 */
public class EdittextOnTextChangedListener implements TextWatcher {
	final ComposeRelativeLayout layout;

	public EdittextOnTextChangedListener(ComposeRelativeLayout layout) {
		this.layout = layout;
	}

	/**
	 * 号码或邮箱加为参与人; 其它输入返回false
	 */
	static boolean addAttendee(ComposeRelativeLayout layout, String value) {
		LocalContact contact = new LocalContact();
		contact.receivedValue = value.trim();
		contact.name = contact.receivedValue;
		if (!StringUtil.isMobile(contact.receivedValue) && !StringUtil.isEmail(contact.receivedValue)) {
			return false;
		}
		Attendees attendee = AttendeeFactory.createAttendeeFromLocal(contact);
		layout.addAttendee(attendee, true);
		return true;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		int end = Math.max(Math.max(text.lastIndexOf(','), text.lastIndexOf(';')), Math.max(text.lastIndexOf(' '), text.lastIndexOf('，')));
		if (end == text.length() - 1 && end >= 0) {
			if (addAttendee(layout, text.substring(0, end))) {
				s.clear();
			}
		}
	}
}
