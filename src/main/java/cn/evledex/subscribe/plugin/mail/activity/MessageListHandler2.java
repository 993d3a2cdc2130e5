/*
 * Message hub for the mail list activity. The send helpers wrap a code and its arguments into a
 * Message on this handler, and handleMessage acts on them using the activity's list, footer and
 * adapter. Opening a message starts the read screen for result 1. The intent carries the
 * reference, its list position, every reference in the list and the reference's preData. Refresh
 * and flag-change both end a load-more by restoring the scroll position and clearing
 * reloadPending.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.evledex.thinkmail.lib.MessageReference;

public class MessageListHandler2 extends Handler {
	final TKMailMessageListActivity activity;

	public MessageListHandler2(TKMailMessageListActivity activity) {
		this.activity = activity;
	}

	public void sendRefresh() {
		Message msg = Message.obtain(this, MSG_REFRESH);
		sendMessage(msg);
	}

	public void sendOpenMessage(MessageReference ref) {
		Message msg = Message.obtain(this, MSG_OPEN_MESSAGE, ref);
		sendMessage(msg);
	}

	public void sendFolderMessage(String accountUuid, boolean normal) {
		// normal travels as arg1 (1 or 0) and the string as obj; handleMessage does nothing with
		// this code.
		Message msg = Message.obtain(this, MSG_FOLDER_MESSAGE, normal ? 1 : 0,
				0, accountUuid);
		sendMessage(msg);
	}

	public void sendLoading(boolean loading) {
		Message msg = Message.obtain(this, MSG_LOADING, (loading) ? 1 : 0, 0);
		sendMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_OPEN_MESSAGE:
			MessageReference ref = (MessageReference) msg.obj;
			Intent intent = new Intent(activity, TKReadMailMessageActivity.class);
			intent.putExtra("messageReference", ref);
			intent.putExtra("clickIndex", ref.listPosition);
			intent.putParcelableArrayListExtra("listMessageReferences",
					activity.getAllMessageReferences());
			intent.putParcelableArrayListExtra("preData", ref.i);
			activity.startActivityForResult(intent, 1);
			break;
		case MSG_REFRESH:
		// The list returns to row pendingFlag, placed at the list's bottom minus twice the footer
		// height. For example, a bottom of 1200 and a footer of 100 put that row's top at 1000.
		case MSG_FLAGCHANGE:
			// 取消加载更多效果， 移动到pendingFlag位置
			activity.mailList
					.setSelectionFromTop(
							activity.pendingFlag,
							activity.mailList.getBottom()
									- activity.pullDownView.getFooterHeight()
									- activity.pullDownView.getFooterHeight());
			activity.pullDownView.hideFooter();
			// Clearing reloadPending lets ListLoadMoreListener start the next load-more.
			activity.reloadPending = false;
			break;
		case MSG_FOLDER_MESSAGE:
			break;
		case MSG_LOADING:
			if (msg.arg1 == 1) {
			} else {
			}
			break;
		case MSG_STATE_RESTORE:
			// obj must be a Parcelable list state; none of the send helpers here builds this code.
			activity.mailList.onRestoreInstanceState((Parcelable) msg.obj);
			break;
		case MSG_REFRESHLIST:
			activity.adapter.notifyDataSetChanged(); // 刷新邮件列表数据
			break;
		case MSG_BACK:
			break;

		default:
			break;
		}
	}

	/**
	 * A new code must differ from 1, 3, 4, 5, 7, 8, 9 and 10, since handleMessage switches on all
	 * of them.
	 */
	public static final int MSG_OPEN_MESSAGE = 8;
	public static final int MSG_FLAGCHANGE = 9;
	public static final int MSG_FOLDER_MESSAGE = 1;
	public static final int MSG_REFRESH = 3;
	public static final int MSG_STATE_RESTORE = 7;
	public static final int MSG_LOADING = 4;
	public static final int MSG_REFRESHLIST = 10;
	public static final int MSG_BACK = 5;

}
