/*
 * Reports whether the device's active network is connected.
 */
package cn.evledex.calendar.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络相关辅助方法类
 */
public class NetworkUtil {

	public static boolean isNetworkConnected(Context context){
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(manager == null){
			return false;
		}
		
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if(networkInfo == null){
			return false;
		}
		 
	    // Only the CONNECTED state counts; a missing manager, no active network, or a state such
	    // as CONNECTING gives false.
	    return NetworkInfo.State.CONNECTED == networkInfo.getState();
	}
}
