package cn.evledex.automail.ui.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evledex.automail.account.AccountManager;
import cn.evledex.automail.request.callback.LogCallback;
import cn.evledex.automail.ui.floatingwindow.FloatWindowService;
import cn.evledex.automail.ui.widget.ScaleImageView;
import cn.evledex.automail.util.DeviceUtil;
import cn.evledex.automail.util.ResourceType;
import cn.evledex.automail.util.ResourceUtil;

/**
 * Explains the configuration and runs it: fetches the card's account, asks for the server's
 * switches (which arm AutoFillService), then opens the phone's mail client under the floating
 * progress window.
 */
public class NativeMailActivationGuide extends Activity implements View.OnClickListener {
	static final String EXTRA_FROM_NOTIFICATION = "from_notification";

	private Button configButton;
	private Button closeButton;

	/**
	 * The intent of the activation notification.
	 */
	public static Intent getLaunchIntent(Context context) {
		return new Intent(context, NativeMailActivationGuide.class).putExtra(EXTRA_FROM_NOTIFICATION, true)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AccountManager accounts = AccountManager.getInstance();
		if (getIntent().getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(200);
			accounts.logTriggerEvent(this, 6);
		}
		accounts.logTriggerEvent(this, 9);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int help = ResourceUtil.getResourceId(this, "auto_mail_help", ResourceType.Drawable);
		if (help != 0) {
			ScaleImageView image = new ScaleImageView(this);
			image.setImageResource(help);
			root.addView(image);
		}
		TextView text = new TextView(this);
		text.setText("一键配置本地邮箱\n无需任何下载，点击自动配置，即可把邮箱账户配置到手机自带的邮件客户端");
		root.addView(text);
		configButton = new Button(this);
		configButton.setText("自动配置");
		configButton.setOnClickListener(this);
		root.addView(configButton);
		closeButton = new Button(this);
		closeButton.setText("关闭");
		closeButton.setOnClickListener(this);
		root.addView(closeButton);
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		if (v == configButton) {
			configButton.setEnabled(false);
			AccountManager.getInstance().logTriggerEvent(this, 10);
			AccountManager.getInstance().autoConfigAccount(getApplicationContext(), new LogCallback() {
				@Override
				public void onLog(boolean success, String returnCode, String msg, Object... args) {
					runOnUiThread(new ConfigResult(success, msg));
				}
			});
		} else if (v == closeButton) {
			AccountManager.getInstance().logTriggerEvent(this, 11);
			finish();
		}
	}

	private class ConfigResult implements Runnable {
		private final boolean success;
		private final String msg;

		ConfigResult(boolean success, String msg) {
			this.success = success;
			this.msg = msg;
		}

		@Override
		public void run() {
			Context context = getApplicationContext();
			AccountManager accounts = AccountManager.getInstance();
			if (!success) {
				configButton.setEnabled(true);
				Toast.makeText(context, "配置失败：" + msg, Toast.LENGTH_SHORT).show();
				return;
			}
			accounts.logTriggerEvent(context, 15);
			accounts.updateConfig(context);
			String mailPackage = DeviceUtil.getMailClientPackage(context);
			Intent client = mailPackage == null ? null : getPackageManager().getLaunchIntentForPackage(mailPackage);
			if (client != null) {
				client.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(client);
				accounts.logTriggerEvent(context, 13);
				FloatWindowService.openFloatWindow(context, mailPackage);
			}
			finish();
		}
	}
}
