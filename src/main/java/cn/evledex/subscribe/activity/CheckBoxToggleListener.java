/*
 * Lets a click on the bound view flip the given CheckBox. toggle() also fires any change listener
 * attached to that box.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxToggleListener implements View.OnClickListener {
	final Setting setting;
	final CheckBox checkBox;
	CheckBoxToggleListener(Setting s, CheckBox cb) {
		setting = s;
		checkBox = cb;
	}
	public void onClick(View v) {
		checkBox.toggle();
	}
}
