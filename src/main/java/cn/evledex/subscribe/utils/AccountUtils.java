package cn.evledex.subscribe.utils;

import android.content.Context;

import cn.evledex.subscribe.AppConfig;

/**
 * The "acn" value the service asks for: the channel this build was distributed through.
 */
public class AccountUtils {

	public static String getAccountName(Context context) {
		return AppConfig.channelName;
	}

	public static String getAcn(Context context) {
		return getAccountName(context);
	}
}
