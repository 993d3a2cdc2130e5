package cn.evledex.subscribe.plugin.biz.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 支付程序安装（或更新）完成后注销自己并启动支付
 */
class PackageInstallReceiver extends BroadcastReceiver {
	final PayObject payObject;

	PackageInstallReceiver(PayObject payObject) {
		this.payObject = payObject;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Uri data = intent.getData();
		// package:com.uns.pay
		if (data != null && payObject.payPackageName.equals(data.getSchemeSpecificPart())) {
			payObject.context.unregisterReceiver(this);
			payObject.installReceiver = null;
			payObject.launchPayApp();
		}
	}
}
