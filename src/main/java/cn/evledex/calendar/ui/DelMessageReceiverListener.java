/*
 * Receives the reply to the request made by requestDeleteMessage and reports the outcome to the
 * activity's handler. A failed request and a successful one with no parsed response both count as
 * failure. Only a non-null OperateCalendarResponse posts MSG_DEL_SUCCESS, after which
 * MessageHandler shows a toast and closes the screen with a result.
 */
package cn.evledex.calendar.ui;

import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.net.entity.DelMessageEntity;
import cn.evledex.calendar.net.model.response.OperateCalendarResponse;
import cn.evledex.library.util.LogUtil;

/**
 * 删除日程共享信息接收器
 */
class DelMessageReceiverListener implements EntityListener {
	final ScheduleShareDetailActivity activity;

	DelMessageReceiverListener(ScheduleShareDetailActivity scheduleshareDetailactivity) {
		super();
		activity = scheduleshareDetailactivity;
	}

	@Override
	@SuppressWarnings("static-access")
	public void onReceive(RequestEntity entity) {
		DelMessageEntity delMessageEntity = (DelMessageEntity) entity;
		OperateCalendarResponse res = null;
		if ((!delMessageEntity.success)
				|| ((res = (OperateCalendarResponse) delMessageEntity.mType) == null)) {
			// 通知handler 删除失败
			activity.mHandler.sendEmptyMessage(activity.MSG_DEL_FAILURE);
			return;
		} else {
			LogUtil.print("ScheduleShareDetailActivity", "删除消息成功：" + res.toString());
			// 通过handler 返回删除成功信息
			activity.mHandler.sendEmptyMessage(activity.MSG_DEL_SUCCESS);
			return;
		}
	}

}
