package cn.evledex.automail.account;

import android.content.Context;
import android.util.Log;

import cn.evledex.automail.data.ActivationConditions;
import cn.evledex.automail.request.callback.ConfigCallback;
import cn.evledex.automail.service.AutoFillService;

class ConfigHandler implements ConfigCallback {
	private final Context context;
    final AccountManager accountManager;

	ConfigHandler(AccountManager accountManager, Context context) {
		this.accountManager = accountManager;
		this.context = context;
	}

	@Override
	public void onConfig(boolean success, String errorCode, String desc,
			boolean isCloseBootConfig, boolean isSwitchGuideActivity,
			boolean isSwitchPopupWindow, boolean isSwitchNoticeBar,
			boolean isSwitchAutoConfig, String reserve1, String reserve2,
			String reserve3, String reserve4, String reserve5,
			String reserve6) {
		Log.d(accountManager.tag, "reqConfig success = " + success
				+ "  errorCode = " + errorCode + "  desc = " + desc);
		if (success) {
			// All five switches are saved as true whatever the server sent; only the reserve
			// strings come from the response.
			ActivationConditions.getInstance().saveConfig(context, true,
					true, true,
					true, true,
					reserve1, reserve2, reserve3, reserve4, reserve5, reserve6);

			// The auto-fill service starts only after a successful config response.
			AutoFillService.startSetting(context);
		}

	}
}
