/*
 * Share listener for a note: when a target is selected, it passes that ShareTarget to
 * ShareUtils.shareByChannelWithNote. It also passes the context, the ShareInfo2 and the
 * ArticleEntry captured at construction.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;

import cn.evledex.subscribe.model.ArticleEntry;
import cn.evledex.subscribe.model.ShareInfo2;
import cn.evledex.subscribe.view.ShareSelectListener;

import mail139.mpost.wxapi.ShareTarget;

final class NoteShareListener implements ShareSelectListener {
    final Context context;
    final ShareInfo2 note;
    final ArticleEntry noteItem;

    NoteShareListener(Context context, ShareInfo2 note, ArticleEntry noteItem) {
        super();
        this.context = context;
        this.note = note;
        this.noteItem = noteItem;
    }

    @Override
    public void onShareSelected(ShareTarget target) {
        ShareUtils.shareByChannelWithNote(context, target, note, 7, noteItem);
    }

}
