/*
 * Handles the image detail activity's request for more content. It closes the loading dialog,
 * clears imageLoading, and reads up to 10 further rows for the same periodical from the local
 * database, starting at the count already held in the static contentList. With no rows it shows a
 * no-more-content toast. Otherwise it appends the rows and, depending on the message code, either
 * reopens the image detail at the first new item and finishes this activity, or shows a network
 * toast.
 */
package cn.evledex.subscribe.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.List;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.SubscribeUtils;

class ContentMoreLoadHandler extends Handler {

    final ContentIMGDetailActivity activity;

    ContentMoreLoadHandler(ContentIMGDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // index is taken before appending, so index + 1 is the first new item: holding 20 items
        // gives index 19 and reopens at position 20.
        int index = ContentIMGDetailActivity.contentList.size() - 1;
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        activity.imageLoading = false;
        // contentList must hold at least one entry, since the periodical id comes from its first
        // item; the offset is the current size.
        List<PeriodicalInfo> list = activity.contentDatabase.loadRange(
                ContentIMGDetailActivity.contentList.get(0).periodicalId,
                ContentIMGDetailActivity.contentList.size(), 10);
        if (list != null)
            list.size();
        if (list == null || list.size() == 0) {
            Toast.makeText(activity, R.string.no_more_content,
                    Toast.LENGTH_SHORT).show();
        } else {
            ContentIMGDetailActivity.contentList.addAll(list);
            if (msg.what == activity.pageNumber) {
                // Only this branch points contentInfo.articles at the grown list before reopening.
                activity.contentInfo.articles = ContentIMGDetailActivity.contentList;
                ActivityNavigator.openContentImageDetail(activity,
                        ContentIMGDetailActivity.source, -1, activity.periodicalId,
                        activity.currentItem.getCount(), 0, activity.contentInfo,
                        index + 1);
                activity.finish();
                // The fade animation for the incoming screen, with the old one held, replaces the
                // default transition between the finished and the reopened screen.
                activity.overridePendingTransition(R.anim.fade, R.anim.hold);
            } else if (msg.what == activity.displayMode) {
                // In the displayMode case the reopen happens only while hasMore is set; otherwise
                // the toast text depends on whether the network is connected.
                if (activity.hasMore) {
                    ActivityNavigator.openContentImageDetail(activity,
                            ContentIMGDetailActivity.source, -1, activity.periodicalId,
                            activity.currentItem.getCount(), 0, activity.contentInfo,
                            index + 1);
                    activity.finish();
                    activity.overridePendingTransition(R.anim.fade, R.anim.hold);
                } else if (!SubscribeUtils.isNetworkConnected(activity)) {
                    Toast.makeText(activity, "没有网络连接，请检查网络设置或稍后重试",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "内容加载失败，请检查网络设置。",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
