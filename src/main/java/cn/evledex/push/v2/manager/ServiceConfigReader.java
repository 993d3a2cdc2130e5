package cn.evledex.push.v2.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.evledex.push.v2.config.SocketParams;

/*
 * 从manifest的meta-data（push_host、push_port）读取长连接服务器地址
 */
public class ServiceConfigReader {
	
	private static ServiceConfigReader instance = null;
	private Context context;
	
	private ServiceConfigReader(Context context) {
		this.context = context.getApplicationContext();
	}
	
	public static synchronized ServiceConfigReader getInstance(Context context) {
		if (instance == null) {
			instance = new ServiceConfigReader(context);
		}
		return instance;
	}
	
	public SocketParams readSocketParams() {
		String host = "127.0.0.1";
		int port = 0;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null) {
				host = metaData.getString("push_host", host);
				port = metaData.getInt("push_port", port);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return new SocketParams(host, port);
	}
}
