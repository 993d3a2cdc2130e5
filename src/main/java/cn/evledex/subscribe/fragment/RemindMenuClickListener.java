/*
 * Handles the reminder item menu. The first entry deletes the reminder at the position captured
 * when the menu was built and refreshes the list; every choice then closes the dialog.
 */
package cn.evledex.subscribe.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.adapter.RemindAdapter;
import cn.evledex.subscribe.view.ListDialog;

class RemindMenuClickListener implements AdapterView.OnItemClickListener {
	final RemindFragment remindFragment;
	final int position;
	final ListDialog menuDialog;

	RemindMenuClickListener(final RemindFragment remindFragment, int position, final ListDialog menuDialog) {
		this.remindFragment = remindFragment;
		this.position = position;
		this.menuDialog = menuDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		switch (index) {
		case 0:
			// Creates the adapter if it is still missing, so the removal below has an adapter to
			// act on.
			if (this.remindFragment.adapter == null) {
				this.remindFragment.adapter = new RemindAdapter(this.remindFragment.getActivity());
			}
			this.remindFragment.adapter.removeReminder(this.position);
			this.remindFragment.refreshAdapter();
			this.remindFragment.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		// Runs for every index, including ones with no action.
		if (this.menuDialog != null) {
			this.menuDialog.dismiss();
		}
	}
}
