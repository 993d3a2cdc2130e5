package cn.evledex.automail.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What activation keeps on the device: the IMSI of the card last seen, whether the user was
 * already offered activation, and the account fetched for that card (number, encrypted password
 * and the key that decrypts it).
 */
public class ActivationPrefs {
	private static final String PREFS = "automail_activation";
	private static final ActivationPrefs instance = new ActivationPrefs();

	public static ActivationPrefs getInstance() {
		return instance;
	}

	private ActivationPrefs() {
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public boolean isActivated(Context context) {
		return prefs(context).getBoolean("activated", false);
	}

	public void markActivated(Context context) {
		prefs(context).edit().putBoolean("activated", true).commit();
	}

	public String getImsi(Context context) {
		return prefs(context).getString("imsi", "");
	}

	public void saveImsi(Context context, String imsi) {
		prefs(context).edit().putString("imsi", imsi).commit();
	}

	/**
	 * Empty strings clear the account.
	 */
	public void saveAccountInfo(Context context, String mobileNumber, String encryptedPassword, String pwdKey) {
		prefs(context).edit().putString("mobile_number", mobileNumber).putString("encrypted_password", encryptedPassword)
				.putString("pwd_key", pwdKey).commit();
	}

	public String getMobileNumber(Context context) {
		return prefs(context).getString("mobile_number", "");
	}

	public String getEncryptedPassword(Context context) {
		return prefs(context).getString("encrypted_password", "");
	}

	public String getPwdKey(Context context) {
		return prefs(context).getString("pwd_key", "");
	}
}
