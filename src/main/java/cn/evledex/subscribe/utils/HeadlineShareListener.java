/*
 * Share listener for a headline: when a target is selected, it passes that ShareTarget to
 * ShareUtils.shareByChannelWithContent. It also passes the context, the ShareInfo2 and the
 * PeriodicalInfo captured at construction, so the shared content is fixed when the listener is
 * built.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;

import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.model.ShareInfo2;
import cn.evledex.subscribe.view.ShareSelectListener;

import mail139.mpost.wxapi.ShareTarget;

final class HeadlineShareListener implements ShareSelectListener {
    final Context context;
    final ShareInfo2 headline;
    final PeriodicalInfo headlineItem;

    HeadlineShareListener(Context context, ShareInfo2 headline, PeriodicalInfo headlineItem) {
        super();
        this.context = context;
        this.headline = headline;
        this.headlineItem = headlineItem;
    }

    @Override
    public void onShareSelected(ShareTarget target) {
        ShareUtils.shareByChannelWithContent(context, target, headline, 7, headlineItem);
    }

}
