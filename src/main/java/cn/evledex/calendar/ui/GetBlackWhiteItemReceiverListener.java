/*
 * Receives the reply to the list lookup that addDetailLayout starts for mMessage.var.uin, and
 * tells the activity's handler which list the entry is already on.
 */
package cn.evledex.calendar.ui;

import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.net.entity.GetBlackWhiteItemEntity;
import cn.evledex.calendar.net.model.response.GetBlackWhiteItemResponse;
import cn.evledex.library.util.LogUtil;

/**
 * 获得黑白名单的接收器
 */
class GetBlackWhiteItemReceiverListener implements EntityListener {
	final ScheduleShareDetailActivity activity;

	GetBlackWhiteItemReceiverListener(ScheduleShareDetailActivity scheduleshareDetailactivity) {
		super();
		activity = scheduleshareDetailactivity;
	}

	@Override
	@SuppressWarnings("static-access")
	public void onReceive(RequestEntity entity) {
		GetBlackWhiteItemEntity getBlackWhiteItemEntity = (GetBlackWhiteItemEntity) entity;
		GetBlackWhiteItemResponse res;
		// A failed or empty reply posts nothing, so the exception button keeps whatever
		// setTipValues gave it.
		if ((!getBlackWhiteItemEntity.success)
				|| (res = (GetBlackWhiteItemResponse) getBlackWhiteItemEntity.mType) == null) {
		} else {
			LogUtil.print("ScheduleShareDetailActivity", res.toString());
			// Type 1 maps to WHITE_LIST and 2 to BLACK_LIST, the same coding requestAddException
			// sends; any other type posts nothing.
			if (res.type == 1) {
				activity.mHandler.sendEmptyMessage(activity.WHITE_LIST);
			} else if (res.type == 2) {
				activity.mHandler.sendEmptyMessage(activity.BLACK_LIST);
			}
		}
	}
}
