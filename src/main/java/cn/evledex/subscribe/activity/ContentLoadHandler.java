/*
 * Runs on the detail screen after a request for more content ends. It closes the load-more dialog,
 * clears the loading flag and reads the next ten stored items for the column into the static
 * content list. If items came back, it opens a new ContentDetailActivity on the first new item and
 * finishes the current one with a slide-in transition. That happens when what equals sortIndex, or
 * equals pageSize while hasNext is set. Otherwise it shows a toast.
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

class ContentLoadHandler extends Handler {

	final ContentDetailActivity activity;
	
	ContentLoadHandler(ContentDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// This is taken before appending, so lastIndex + 1 is the first new item. With 5 items
		// already held, lastIndex is 4 and the new screen opens at index 5.
		final int lastIndex = ContentDetailActivity.contentList.size() - 1;
		if (activity.loadMoreDialog != null && activity.loadMoreDialog.isShowing()) {
			activity.loadMoreDialog.dismiss();
		}

		activity.loadingList = false;

		// The offset is the current list size, so each call asks for the ten items after those
		// already held. For example, with 20 loaded the offset is 20.
		List<PeriodicalInfo> list = activity.listDao.loadRange(
				ContentDetailActivity.columnId,
				ContentDetailActivity.contentList.size(), 10);

		if (list == null || list.size() == 0) {
			Toast.makeText(activity, R.string.NoMoreContent,
					Toast.LENGTH_SHORT).show();
		} else {
			ContentDetailActivity.contentList.addAll(list);
			// sortIndex is tested before pageSize, so if the two fields hold the same value the
			// first branch is taken.
			if (msg.what == activity.sortIndex) {
				int index = lastIndex + 1;
				// Only this path puts the grown list into contentInfo.items before contentInfo is
				// passed on.
				activity.contentInfo.items = ContentDetailActivity.contentList;
				activity.rememberPosition();
				ActivityNavigator
						.openContentDetail(
								activity,
								ContentDetailActivity.comeFrom,
								ContentDetailActivity.columnId,
								activity.periodicalId,
								ContentDetailActivity.contentList.get(index).getCount(),
								0, activity.contentInfo,
								index);
				// The current screen is finished right after the new one starts, so it is replaced
				// rather than kept underneath.
				activity.finish();
				// 页面切换动画
				activity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.no_move);
			} else if (msg.what == activity.pageSize) {
				// With hasNext false the new items stay in the list but no screen opens. The toast
				// text depends on whether a network connection is present.
				if (activity.hasNext) {
					int index = lastIndex + 1;
					activity.rememberPosition();
					ActivityNavigator
							.openContentDetail(
									activity,
									ContentDetailActivity.comeFrom,
									ContentDetailActivity.columnId,
									activity.periodicalId,
									ContentDetailActivity.contentList.get(
											index).getCount(), 0,
									activity.contentInfo,
									index);
					activity.finish();
					activity.overridePendingTransition(R.anim.slide_in_right,
							R.anim.no_move);
				} else {
					if (!SubscribeUtils.isNetworkConnected(activity)) {
						Toast.makeText(activity,
								"\u6ca1\u6709\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u6216\u7a0d\u540e\u91cd\u8bd5",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity,
								"\u5185\u5bb9\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
}
