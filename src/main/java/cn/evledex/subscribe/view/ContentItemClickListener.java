/*
 * Forwards a tapped row's position to the dialog's openContent, which opens that entry's reader
 * screen and finishes the host activity.
 */
package cn.evledex.subscribe.view;

import android.view.View;
import android.widget.AdapterView;

class ContentItemClickListener implements AdapterView.OnItemClickListener {
	final ContentListDialog dialog;

	ContentItemClickListener(ContentListDialog dialog) {
		this.dialog = dialog;
	}

	public void onItemClick(android.widget.AdapterView<?> adapterview,
			View view, int position, long id) {
		this.dialog.openContent(position);
	}
}
