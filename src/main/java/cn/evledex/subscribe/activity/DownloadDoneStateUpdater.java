/*
 * Switches the download dialog to its finished state: install is enabled and the later button is
 * disabled. It must run on the UI thread.
 */
package cn.evledex.subscribe.activity;

class DownloadDoneStateUpdater implements Runnable {
	final Setting setting;
	DownloadDoneStateUpdater(Setting s) {
		setting = s;
	}
	public void run() {
		// These view fields are filled in when LogoutConfirmListener builds the download dialog.
		setting.positiveButton.setEnabled(true);
		setting.positiveButton.setText("立即安装");
		setting.negativeButton.setEnabled(false);
		setting.negativeButton.setText("稍后再说");
		setting.sizeText.setText("已下载完成！");
	}
}
