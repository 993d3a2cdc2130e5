/*
 * Runs each message on the given looper's thread: the service processes it first, and only then is
 * the receiver told, with the message's arg1, that it was handled.
 */
package cn.evledex.calendar.alert;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AlertServiceHandler extends Handler
{
	final AlertService alertService;

	public AlertServiceHandler(AlertService alertService, Looper looper)
	{
		super(looper);
		this.alertService = alertService;
	}

	@Override
	public void handleMessage(Message msg)
	{
		alertService.processMessage(msg);
		AlertReceiver.onServiceMessageHandled(alertService, msg.arg1);
	}
}
