/*
 * Sends the user to the system email app's account setup screen and then closes itself at once.
 * onCreate starts an explicit intent aimed at the com.android.email setup activity. The intent
 * carries the normal flow mode and the EAS-flow extra, and runs in a new task. Any exception from
 * the launch, such as that app being absent, is only logged.
 */
package cn.evledex.calendar.ui;

import android.accounts.AccountAuthenticatorActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import cn.evledex.library.util.LogUtil;

public class AccountSetupActivity extends AccountAuthenticatorActivity {
	
	// Intent parameter
	public static final String PARAM_AUTHTOKEN_TYPE = "authtokenType";
	
	// Email Activity code
	private static final int FLOW_MODE_NORMAL = 0;
	
	private static final String TAG = "AccountSetupActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.debug(TAG, "onCreate.");
		try {
			redirectToEmailSetting();
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		}
		// Called whether or not the launch succeeded, so this activity never stays on screen.
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void redirectToEmailSetting() {
		ComponentName cn = new ComponentName("com.android.email", "com.android.email.activity.setup.AccountSetupBasics");
		Intent intent = new Intent();
		intent.putExtra("FLOW_MODE", FLOW_MODE_NORMAL);
		intent.putExtra("com.android.email.extra.eas_flow", true);
		intent.setComponent(cn);
		// A new task is used so that the email setup runs apart from this activity, which finishes
		// right away.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
