/*
 * Click handler for the install prompt's confirm button. It dismisses the dialog, then, if
 * external storage is mounted, registers a PackageInstallReceiver for package-added and
 * package-replaced broadcasts and opens the system installer on the file at apkPath; otherwise it
 * only shows a toast.
 */
package cn.evledex.subscribe.plugin.biz.utils;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

class InstallClickListener implements OnClickListener {
	
	final PayObject payObject;
	
	final Dialog dialog;
	
	InstallClickListener(PayObject payObject, Dialog dialog) {
		this.payObject = payObject;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		String sdCardStatus = Environment.getExternalStorageState();
		Intent installIntent = null;
		if (!sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(payObject.context, "请检查SD卡是否装载！", Toast.LENGTH_SHORT)
					.show();
		} else {
			payObject.installReceiver = new PackageInstallReceiver(payObject);
			IntentFilter filter = new IntentFilter();
			// 接收一个已经安装的应用程序的包
			filter.addAction("android.intent.action.PACKAGE_ADDED");
			// 应用程序包被新版本替换
			filter.addAction("android.intent.action.PACKAGE_REPLACED");
			// 只接收package数据
			filter.addDataScheme("package");
			// The receiver is registered before the installer activity starts, so a broadcast from
			// a quick install arrives after registration; it is kept on payObject.
			payObject.context.registerReceiver(payObject.installReceiver, filter);
			
			installIntent = new Intent(Intent.ACTION_VIEW);
			// This flag lets startActivity work even when the context is not an Activity.
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installIntent
					.setDataAndType(Uri.parse("file://" + payObject.apkPath),
							"application/vnd.android.package-archive");
			payObject.context.startActivity(installIntent);
		}
	}
}
