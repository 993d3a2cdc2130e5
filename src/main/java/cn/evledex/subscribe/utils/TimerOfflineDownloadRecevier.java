/*
 * Starts the offline-download service through an action limited to this package. It does so only
 * when NetworkState reports a connection.
 */
package cn.evledex.subscribe.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.evledex.framework.netState.NetworkState;

public class TimerOfflineDownloadRecevier extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("TimerOfflineDownloadRecevier==========定时离线下载");
		if (NetworkState.getState() == NetworkState.NONE) {
			System.out.println("网络未连接 ====不进行定时离线下载");
			return;
		}else {
			// Mobile data is refused, so timed downloads run only on other connection types.
			if(NetworkState.getType() == NetworkState.MOBILE ){
				System.out.println("定时离线下载 不允许在非WIFI网络下使用");
				return;
			}
			
			//开始执行一个服务进行离线下载
			Intent timerOfflineDownloadIntent = new Intent(
					"cn.evledex.mpost.offlinedownload").setPackage(context.getPackageName());
			context.startService(timerOfflineDownloadIntent);
			
		}
		
		
	}
	
	
}
