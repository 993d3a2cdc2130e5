/*
 * Turns the reply to the detail request made by requestDetailData into one of three handler
 * messages. A good reply is wrapped in a Message and posted as MESSAGE_DETAIL, so addDetailLayout
 * runs on the handler's thread. The calendar-not-exist error code posts MSG_DETAIL_NOT_EXIST, and
 * every other failure posts LOADING_FAILED.
 */
package cn.evledex.calendar.ui;

import android.os.Message;

import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.MessageDetailEntity;
import cn.evledex.calendar.net.model.response.MessageDetailResponse;
import cn.evledex.library.util.LogUtil;

/**
 * 消息详情请求
 */
class MessageDetailReceiverListener implements EntityListener {
	final ScheduleShareDetailActivity activity;

	MessageDetailReceiverListener(ScheduleShareDetailActivity scheduleshareDetailactivity) {
		super();
		activity = scheduleshareDetailactivity;
	}

	@Override
	@SuppressWarnings("static-access")
	public void onReceive(RequestEntity entity) {
		MessageDetailEntity messageDetailEntity = (MessageDetailEntity) entity;
		MessageDetailResponse res;
		// A successful request with an empty reply is reported as a loading failure.
		if (messageDetailEntity.success) {
			if ((res = (MessageDetailResponse) messageDetailEntity.mType) != null) {
				LogUtil.print("ScheduleShareDetailActivity", res.toString());
				// Message.obtain takes a Message from Android's pool; the response travels in obj
				// and MessageHandler casts it back.
				Message message = Message.obtain();
				message.what = activity.MESSAGE_DETAIL;
				message.obj = res;
				activity.mHandler.sendMessage(message);
			} else {
				activity.mHandler.sendEmptyMessage(activity.LOADING_FAILED);
			}
		} else if (messageDetailEntity.errorCode == BaseEntity.ERROR_CODE_CALENDAR_NOT_EXIST) {
			LogUtil.print("ScheduleShareDetailActivity", "此日历或活动不存在");
			activity.mHandler.sendEmptyMessage(activity.MSG_DETAIL_NOT_EXIST);
		} else {
			activity.mHandler.sendEmptyMessage(activity.LOADING_FAILED);
		}
	}
}
