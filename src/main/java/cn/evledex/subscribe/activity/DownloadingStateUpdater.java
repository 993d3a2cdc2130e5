/*
 * Switches the download dialog to its in-progress state by disabling both buttons and showing a
 * wait message. It must run on the UI thread.
 */
package cn.evledex.subscribe.activity;

class DownloadingStateUpdater implements Runnable {
	final Setting setting;
	DownloadingStateUpdater(Setting s) {
		setting = s;
	}
	public void run() {
		setting.positiveButton.setEnabled(false);
		setting.positiveButton.setText("重试");
		setting.negativeButton.setEnabled(false);
		setting.negativeButton.setText("稍后再说");
		setting.sizeText.setText("下载中,请耐心等待...");
	}
}
