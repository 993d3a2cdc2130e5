/*
 * Receives the calendar initialisation reply for LabelCreateActivity. When the reply succeeded and
 * has a response, it forwards the response's free info to the activity as a message so the SMS
 * charge tip can show it.
 */
package cn.evledex.calendar.ui;

import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.net.entity.InitCalendarEntity;
import cn.evledex.calendar.net.model.response.InitCalendarResponse;
import cn.evledex.calendar.util.CalendarValidationUtil;
import cn.evledex.library.util.LogUtil;

/**
 * <p>
 * 描述：获取免费短信条数的EntityListener接口实现
 * </p>
 */
class InitCalendarReceiverListener implements EntityListener
{
	final LabelCreateActivity activity;

	InitCalendarReceiverListener(LabelCreateActivity activity)
	{
		super();
		this.activity = activity;
	}

	/**
	 * 取得初始化服务器日程数据返回
	 * 
	 * @param entity
	 *            日历实体
	 */
	@Override
	public void onReceive(RequestEntity entity)
	{
		InitCalendarEntity e = (InitCalendarEntity) entity;
		// A failed reply, or one without a response, is dropped silently and leaves the tip at its
		// default text.
		if (e.success && e.mType != null)
		{			
			InitCalendarResponse response = (InitCalendarResponse) e.mType;
			LogUtil.debug("LabelCreateActivity",response.toString());
			// Code 1 matches MSG_SMS_COUNT_SUCCESS, the only case handleMessage handles, and
			// handleMessage reads the single array element back as a String.
			activity.sendMessage(CalendarValidationUtil.obtainMessage(1, new Object[]{response.var.freeInfo})); 
		}
	}
}
