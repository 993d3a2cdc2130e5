/*
 * Long-press handler for the home mail list. It consumes every long press, and for any row except
 * the last it opens the fragment's item menu for that row's folder and the list's filter type.
 */
package cn.evledex.subscribe.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.adapter.SubscribeListAdapter;
import cn.evledex.subscribe.model.MixedInfo;

class YuMailItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final YuMailFragment fragment;

    YuMailItemLongClickListener(YuMailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true tells AdapterView the long press was handled, so no normal item click
        // follows it.
        boolean consumed;
        SubscribeListAdapter adapter = (SubscribeListAdapter) parent.getAdapter();

        if (position == (adapter.getCount() - 1)) {
            // 点击了添加栏目栏
            consumed = true;
        } else {
            MixedInfo folder = (MixedInfo) parent.getItemAtPosition(position);
            adapter.deleteItem(position);
            fragment.showItemMenu(position, folder, adapter.getType());
            consumed = true;
        }

        return consumed;
    }
}
