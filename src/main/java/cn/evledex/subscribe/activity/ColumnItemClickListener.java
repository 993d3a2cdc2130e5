package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.utils.ActivityNavigator;

class ColumnItemClickListener implements AdapterView.OnItemClickListener {
    ColumnItemClickListener(ColumnSubscribeActivity columnsubscribeactivity) {
        activity = columnsubscribeactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // Only items open a detail screen, keyed by the item's type. Section header rows, whose
        // position is -1, ignore the click.
        SubscribeInfo subscribeitemdata = (SubscribeInfo) adapterview.getAdapter().getItem(position);
        if (subscribeitemdata.position != -1) {
            ActivityNavigator.openSubscribeDetail(activity, subscribeitemdata.type);
        }
    }

    final ColumnSubscribeActivity activity;
}
