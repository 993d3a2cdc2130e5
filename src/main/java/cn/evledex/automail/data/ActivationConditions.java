package cn.evledex.automail.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The server's switches that decide when activation is offered; all off until the first config
 * reply is saved.
 */
public class ActivationConditions {
	private static final String PREFS = "automail_conditions";
	private static final ActivationConditions instance = new ActivationConditions();

	public static ActivationConditions getInstance() {
		return instance;
	}

	private ActivationConditions() {
	}

	/**
	 * The switches as saved: boot is the check at boot, popup the dialog on a card swap, notice the
	 * notification of the activation check, autoConfig the filling of the mail client.
	 */
	public static class Conditions {
		final boolean boot;
		final boolean guide;
		final boolean popup;
		final boolean notice;
		final boolean autoConfig;

		Conditions(SharedPreferences prefs) {
			boot = prefs.getBoolean("boot", false);
			guide = prefs.getBoolean("guide", false);
			popup = prefs.getBoolean("popup", false);
			notice = prefs.getBoolean("notice", false);
			autoConfig = prefs.getBoolean("auto_config", false);
		}

		public boolean isBootCheckEnabled() {
			return boot;
		}

		public boolean isGuideEnabled() {
			return guide;
		}

		public boolean isImsiCheckEnabled() {
			return popup;
		}

		public boolean isActivationCheckEnabled() {
			return notice;
		}

		public boolean isAutoConfigEnabled() {
			return autoConfig;
		}
	}

	public Conditions getConditions(Context context) {
		return new Conditions(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE));
	}

	public void saveConfig(Context context, boolean boot, boolean guide, boolean popup, boolean notice,
			boolean autoConfig, String reserve1, String reserve2, String reserve3, String reserve4, String reserve5,
			String reserve6) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("boot", boot)
				.putBoolean("guide", guide).putBoolean("popup", popup).putBoolean("notice", notice)
				.putBoolean("auto_config", autoConfig).putString("reserve1", reserve1).putString("reserve2", reserve2)
				.putString("reserve3", reserve3).putString("reserve4", reserve4).putString("reserve5", reserve5)
				.putString("reserve6", reserve6).commit();
	}
}
