/*
 * Handles the reply to an accept or reject request from requestDealMessage. On a good reply it
 * reads the request type back from mRequestTag and records the new state: ACCEPT gives 1 and
 * REJECT gives 2. It then posts that same type as the handler code, so MessageHandler shows the
 * matching tip. Any failure posts OPERATE_FAILED.
 */
package cn.evledex.calendar.ui;

import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.net.entity.UpdateInviteStatusEntity;
import cn.evledex.calendar.net.model.response.OperateCalendarResponse;
import cn.evledex.library.util.LogUtil;

/**
 * 处理共享邀请的接收器
 */
class UpdateInviteStatusReceiverListener implements EntityListener {
	final ScheduleShareDetailActivity activity;

	UpdateInviteStatusReceiverListener(ScheduleShareDetailActivity scheduleshareDetailactivity) {
		super();
		activity = scheduleshareDetailactivity;
	}

	@Override
	@SuppressWarnings("static-access")
	public void onReceive(RequestEntity entity) {
		UpdateInviteStatusEntity updateInviteStatusEntity = (UpdateInviteStatusEntity) entity;
		OperateCalendarResponse operateCalendarResponse = null;
		if ((updateInviteStatusEntity.success)
				&& ((operateCalendarResponse = (OperateCalendarResponse) updateInviteStatusEntity.mType) != null)) {
			LogUtil.print("ScheduleShareDetailActivity", operateCalendarResponse.toString());
			int type = (Integer) updateInviteStatusEntity.mRequestTag;
			LogUtil.print("ScheduleShareDetailActivity", "接受拒绝响应：" + type);
			if (type == activity.ACCEPT) {
				activity.mCurrentState = 1; // 已接受
			} else if (type == activity.REJECT) {
				activity.mCurrentState = 2; // 已拒绝
			}
			// ACCEPT and REJECT are 0 and 1, so they also serve as handler codes; mCurrentState is
			// updated first, so a later delete confirmation sees the new state.
			activity.mHandler.sendEmptyMessage(type);
		} else {
			activity.mHandler.sendEmptyMessage(activity.OPERATE_FAILED);
		}
	}

}
