package cn.evledex.automail.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Reads the SIM card in the phone.
 */
public class SimUtils {
	private final TelephonyManager telephony;

	private SimUtils(Context context) {
		telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static SimUtils getInstance(Context context) {
		return new SimUtils(context);
	}

	/**
	 * The card's IMSI; null without a card or without permission to read it.
	 */
	public String getImsi() {
		try {
			return telephony.getSubscriberId();
		} catch (SecurityException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * MCC and MNC of the card, e.g. "46000"; empty without a card.
	 */
	public String getSimOperator() {
		String operator = telephony.getSimOperator();
		return operator == null ? "" : operator;
	}
}
