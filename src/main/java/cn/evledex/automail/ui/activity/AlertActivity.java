package cn.evledex.automail.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.evledex.automail.account.AccountManager;

/**
 * The activation offer as a dialog over whatever is on screen; accepting opens the guide.
 */
public class AlertActivity extends Activity implements DialogInterface.OnClickListener,
		DialogInterface.OnDismissListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("自动配置邮箱")
				.setMessage("一键配置本地邮箱\n无需任何下载，点击帮我配置，即可一键配置手机自带的邮件客户端")
				.setPositiveButton("帮我配置", this).setNegativeButton("取消", this).create();
		dialog.setOnDismissListener(this);
		dialog.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			AccountManager.getInstance().logTriggerEvent(this, 5);
			startActivity(NativeMailActivationGuide.getLaunchIntent(this).putExtra(
					NativeMailActivationGuide.EXTRA_FROM_NOTIFICATION, false));
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}

	@Override
	protected void onDestroy() {
		AccountManager.getInstance().logTriggerEvent(this, 7);
		super.onDestroy();
	}
}
