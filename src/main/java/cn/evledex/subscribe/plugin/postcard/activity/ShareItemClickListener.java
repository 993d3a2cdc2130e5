/*
 * Shares the postcard through the channel tapped in the grid. The adapter item is cast to
 * ShareTarget, so the adapter must supply ShareTarget items, and it is sent with freshly built
 * buildShareContent output.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.utils.ShareUtils;
import mail139.mpost.wxapi.ShareTarget;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final SharePostcardActivity activity;

    ShareItemClickListener(SharePostcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShareTarget item = (ShareTarget) parent.getAdapter().getItem(position);
        ShareUtils.shareByChannel(activity, item, activity.buildShareContent(), 7);
    }
}
