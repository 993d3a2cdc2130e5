/*
 * Turns the reply to a message count request into a call on MessageCountCallback, reading the
 * count from the parsed MessageCountResponse.
 */
package cn.evledex.calendar.app;

import cn.evledex.calendar.net.entity.MessageCountEntity;
import cn.evledex.calendar.net.model.response.MessageCountResponse;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;

/**
 * Adapts a MessageCountEntity reply to MessageCountCallback.
 */
class MessageCountListener implements EntityListener {
	final CalendarSDK sdk;
	final MessageCountCallback messageCountCallback;

	MessageCountListener(CalendarSDK sdk, MessageCountCallback callback) {
		this.sdk = sdk;
		this.messageCountCallback = callback;
	}

	@Override
	public void onReceive(RequestEntity entity) {
		MessageCountEntity messageCountEntity = (MessageCountEntity) entity;
		try {
			// Success needs both the success flag and a parsed response; anything else calls
			// onFail. An exception here, including one thrown by onSuccess itself, also ends in
			// onFail, so the callback can then see both calls.
			if(messageCountEntity.success && messageCountEntity.mType != null) {
				final MessageCountResponse response = (MessageCountResponse) messageCountEntity.mType;
				messageCountCallback.onSuccess(response.count);
			} else {
				messageCountCallback.onFail();
			}

		} catch (Exception e) {
			messageCountCallback.onFail();
		}
	}
}
