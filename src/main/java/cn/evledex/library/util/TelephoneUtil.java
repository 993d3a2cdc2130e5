/*
 * Reports whether any network is connected, using the global ContextHolder context. It returns
 * false when the context or the ConnectivityManager is missing, or when the network list cannot be
 * read. It returns true on the first network found in the CONNECTED state.
 */
package cn.evledex.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.evledex.library.context.ContextHolder;

/**
 * 网络状态获取工具
 * 
 */
public class TelephoneUtil {

	public static boolean isNetworkConnected() {
		Context context = ContextHolder.context;

		if (context != null) {
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conn != null) {
				NetworkInfo[] infos = null;
				try {
					infos = conn.getAllNetworkInfo();
				} catch (Exception e) {
					LogUtil.error("TelephoneUtil",e);
				}

				if (infos != null) {
					for (int i = 0; i < infos.length; i++) {
						if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

}
