/*
 * Updates the okButton text on each selection change: the bare label when j is 0, otherwise the
 * label followed by the count, such as ( 3 ).
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.contact.OnSelectionChangedListener;

 class SelectionCountListener implements OnSelectionChangedListener{
	final ContactMultiSelectActivity activity;

	 SelectionCountListener(ContactMultiSelectActivity activitya) {
		activity = activitya;
	}

	public void onSelectionChanged(int i, int j) {
		if (j == 0) {
			activity.okButton.setText("确定");
		} else {
			activity.okButton.setText(String.format("确定 ( %s )", new Object[] { Integer
					.valueOf(j) }));
		}
	}
}
