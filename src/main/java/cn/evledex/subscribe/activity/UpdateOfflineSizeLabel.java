/*
 * Shows a zero offline download size on the label reached through parent.parent.parent.setting; it
 * touches a view, so it runs on the UI thread.
 */
package cn.evledex.subscribe.activity;

class UpdateOfflineSizeLabel implements Runnable {
	final ClearOfflineTask parent;
	UpdateOfflineSizeLabel (ClearOfflineTask r1) {
		parent = r1;
	}
	public void run() {
		parent.parent.parent.setting.offlineText
				.setText("当前离线下载文件大小：0.0Byte(s)");
	}
}
