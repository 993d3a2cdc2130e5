package cn.evledex.subscribe.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.model.MessageInfo;

/**
 * On long press, shows the delete menu for this position with the item's extra.
 */
class RemindItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final RemindFragment fragment;

	RemindItemLongClickListener(RemindFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public boolean onItemLongClick(AdapterView<?> listView, View view, int position, long id) {
        final MessageInfo messageInfo = (MessageInfo)listView.getItemAtPosition(position);
        fragment.showDeleteMenu(position, messageInfo.getExtra());
        // The long press is consumed, so lifting the finger does not open the row.
        return true;
    }
}
