/*
 * Handles the reply to an add-to-list request sent from ScheduleShareDetailActivity and passes the
 * outcome to the activity's handler. A failed request or one with no parsed response posts
 * OPERATE_FAILED. On success it posts the list type held in the exception button's tag, so
 * MessageHandler marks the button as already listed.
 */
package cn.evledex.calendar.ui;

import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.net.entity.AddBlackWhiteItemEntity;
import cn.evledex.calendar.net.model.response.OperateCalendarResponse;
import cn.evledex.library.util.LogUtil;

/**
 * 添加黑白名单接收器
 */
class AddBlackWhiteItemReceiverListener implements EntityListener {
	final ScheduleShareDetailActivity activity;

	AddBlackWhiteItemReceiverListener(ScheduleShareDetailActivity scheduleshareDetailactivity) {
		super();
		activity = scheduleshareDetailactivity;
	}

	@Override
	@SuppressWarnings("static-access")
	public void onReceive(RequestEntity entity) {
		AddBlackWhiteItemEntity addBlackWhiteItemEntity = (AddBlackWhiteItemEntity) entity;
		OperateCalendarResponse res = null;
		if ((!addBlackWhiteItemEntity.success)
				|| ((res = (OperateCalendarResponse) addBlackWhiteItemEntity.mType) == null)) {
			activity.mHandler.sendEmptyMessage(activity.OPERATE_FAILED);
			return;
		} else {
			LogUtil.print("ScheduleShareDetailActivity", res.toString());
			// This works because WHITE_LIST and BLACK_LIST also serve as handler message codes.
			int exceptionType = (Integer)activity. mBtnException.getTag();
			activity.mHandler.sendEmptyMessage(exceptionType);
			return;
		}
	}

}
