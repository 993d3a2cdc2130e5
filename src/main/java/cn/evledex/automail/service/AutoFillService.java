package cn.evledex.automail.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

import cn.evledex.automail.account.AccountManager;
import cn.evledex.automail.data.ActivationConditions;
import cn.evledex.automail.ui.floatingwindow.FloatWindowService;
import cn.evledex.automail.util.DeviceUtil;

/**
 * Fills the fetched account into the phone's own mail client: once armed by startSetting, the
 * first screen of that client showing an account field and a password field gets the mail
 * address and the decrypted password. Works where the user has enabled it as an accessibility
 * service; otherwise the user types them.
 */
public class AutoFillService extends AccessibilityService {
	static final String ACTION_SETTING = "cn.evledex.automail.action.START_SETTING";
	static final String ACTION_RESET = "cn.evledex.automail.action.RESET";

	private static String mailPackage;
	private static String email;
	private static String password;

	/**
	 * Arms the filling when the server's auto-config switch is on and the account was fetched.
	 */
	public static void startSetting(Context context) {
		context.startService(new Intent(context, AutoFillService.class).setAction(ACTION_SETTING));
	}

	/**
	 * Drops what is waiting to be filled.
	 */
	public static void sendReset(Context context) {
		context.startService(new Intent(context, AutoFillService.class).setAction(ACTION_RESET));
	}

	static synchronized boolean isArmed() {
		return password != null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_SETTING.equals(intent.getAction())) {
			arm(getApplicationContext());
		} else if (intent != null && ACTION_RESET.equals(intent.getAction())) {
			disarm();
		}
		return START_NOT_STICKY;
	}

	private static synchronized void arm(Context context) {
		AccountManager accounts = AccountManager.getInstance();
		if (!ActivationConditions.getInstance().getConditions(context).isAutoConfigEnabled()
				|| !accounts.isAccountOpened(context)) {
			return;
		}
		String pkg = DeviceUtil.getMailClientPackage(context);
		String pwd = accounts.getPassword(context);
		if (pkg != null && pwd != null) {
			mailPackage = pkg;
			email = accounts.getEmailAddress(context);
			password = pwd;
		}
	}

	private static synchronized void disarm() {
		mailPackage = null;
		email = null;
		password = null;
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		String account;
		String secret;
		String target;
		synchronized (AutoFillService.class) {
			if (password == null || event.getPackageName() == null
					|| !mailPackage.equals(event.getPackageName().toString())) {
				return;
			}
			account = email;
			secret = password;
			target = mailPackage;
		}
		AccessibilityNodeInfo root = getRootInActiveWindow();
		if (root != null && root.getPackageName() != null
				&& target.equals(root.getPackageName().toString())
				&& fill(root, account, secret)) {
			disarm();
			AccountManager.getInstance().logTriggerEvent(this, 14);
			FloatWindowService.updateAutoCloseTime(this);
		}
	}

	/**
	 * The first editable non-password field gets the address, the first password field the
	 * password; false when the screen lacks either.
	 */
	static boolean fill(AccessibilityNodeInfo root, String account, String secret) {
		List<AccessibilityNodeInfo> fields = new ArrayList<AccessibilityNodeInfo>();
		collectEditable(root, fields);
		AccessibilityNodeInfo accountField = null;
		AccessibilityNodeInfo passwordField = null;
		for (AccessibilityNodeInfo field : fields) {
			if (field.isPassword()) {
				if (passwordField == null) {
					passwordField = field;
				}
			} else if (accountField == null) {
				accountField = field;
			}
		}
		if (accountField == null || passwordField == null) {
			return false;
		}
		return setText(accountField, account) && setText(passwordField, secret);
	}

	private static void collectEditable(AccessibilityNodeInfo node, List<AccessibilityNodeInfo> fields) {
		if (node.isEditable()) {
			fields.add(node);
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			AccessibilityNodeInfo child = node.getChild(i);
			if (child != null) {
				collectEditable(child, fields);
			}
		}
	}

	private static boolean setText(AccessibilityNodeInfo field, String text) {
		Bundle args = new Bundle();
		args.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text);
		return field.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, args);
	}

	@Override
	public void onInterrupt() {
	}
}
