/*
 * Holds a recipient's name and address and keeps the display form "name <address>" in step with
 * them. Every accessor and the setter are synchronized on the instance.
 */
package cn.evledex.subscribe.utils;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;

public class LocalContact2 {
	private String formattedAddress;
	private String name;
	private String address;

	/**
	 * Text without @ is formatted by PhoneNumberUtils; number must not be null.
	 */
	public static String formatRecipient(String name, String number) {
		String sendAddress = number;
		if (number.indexOf("@") == -1) {
			sendAddress = PhoneNumberUtils.formatNumber(number);
		}

		if (!(TextUtils.isEmpty(name)) && !(name.equals(number))) {
			return name + " <" + sendAddress + ">";
		} else {
			return sendAddress;
		}
	}

	private void updateFormattedAddress() {
		formattedAddress = formatRecipient(name, address);
	}

	public synchronized String getAddress() {
		return address;
	}

	/**
	 * Recomputes formattedAddress under the same lock, so getFormattedAddress never sees a stale
	 * pair.
	 */
	public synchronized void setAddress(String address, String name) {
		this.address = address;
		this.name = name;
		Log.i("LocalContact", "name===============" + name);
		updateFormattedAddress();
	}

	public synchronized String getFormattedAddress() {
		return formattedAddress;
	}

}
