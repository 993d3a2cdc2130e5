/*
 * Handles taps on the local news list. It takes the SubscribeInfo at the tapped position from the
 * adapter and opens that subscription's detail screen through ActivityNavigator, passing the
 * item's type as the key.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.utils.ActivityNavigator;

class LocalNewsItemClickListener implements AdapterView.OnItemClickListener {
    final LocalNewsActivity activity;

    LocalNewsItemClickListener(LocalNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        SubscribeInfo info = (SubscribeInfo) adapterView.getAdapter().getItem(pos);
        // Section header rows (position -1) do nothing on click. Other rows open the detail for
        // info.type.
        if (info.position != -1) {
            ActivityNavigator.openSubscribeDetail(this.activity, info.type);
        }
    }
}
