/*
 * Broadcast receiver for SmsShareActivity's SMS sent-status callback. It reads the result code set
 * for the broadcast and reports success or failure with a short toast.
 */
package cn.evledex.subscribe.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

class SmsSendResultReceiver extends BroadcastReceiver {
	final SmsShareActivity activity;
	SmsSendResultReceiver(SmsShareActivity smssharepyactivity) {
		activity = smssharepyactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// RESULT_OK closes the activity. Any other code is an SmsManager send error, and the
		// activity stays open.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			Log.i("iiiiiii", "\u53D1\u9001\u6210\u529F");
			// The sending dialog is dismissed on both paths before the toast, so it never stays up
			// after the outcome is shown.
			activity.dismissSendingDialog();
			Toast.makeText(activity, 2131296465, Toast.LENGTH_SHORT)
					.show();
			activity.finish();
			break;
		// These named error codes fall through to default, so they share one failure path with
		// every unlisted code.
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
		case SmsManager.RESULT_ERROR_RADIO_OFF:
		case SmsManager.RESULT_ERROR_NULL_PDU:
		default:
			Log.i("iiiiiii", "\u53D1\u9001\u5931\u8D25");
			activity.dismissSendingDialog();
			Toast.makeText(activity, 2131296466, Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}
}
