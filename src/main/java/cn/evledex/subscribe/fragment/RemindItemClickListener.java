/*
 * Handles a tap on a reminder row: it removes that reminder through the list's RemindAdapter,
 * calls notifyPush on the fragment, then opens the item's target using its type, column id and
 * summary.
 */
package cn.evledex.subscribe.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.adapter.RemindAdapter;
import cn.evledex.subscribe.model.MessageInfo;

class RemindItemClickListener implements AdapterView.OnItemClickListener {
	final RemindFragment fragment;

	RemindItemClickListener(RemindFragment fragment) {
		this.fragment = fragment;
	}
    @Override
    public void onItemClick(AdapterView<?> listView, final View view,
                            final int position, long id) {
        RemindAdapter adapter = (RemindAdapter)listView.getAdapter();
        // The item is read before dismissReminder runs, so it is still the tapped row's entry even
        // if dismissing removes it from the adapter.
        final MessageInfo messageInfo = (MessageInfo)listView.getItemAtPosition(position);
        adapter.dismissReminder(position);
        fragment.notifyPush();
        fragment.jumpTo(messageInfo.getType(), messageInfo.getColumnId(), messageInfo.getSummary());
    }
}
