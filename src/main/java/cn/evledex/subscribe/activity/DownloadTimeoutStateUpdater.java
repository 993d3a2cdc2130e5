/*
 * Switches the download dialog to its timeout state: both buttons are enabled, with a retry label
 * and a timeout message. It must run on the UI thread.
 */
package cn.evledex.subscribe.activity;

class DownloadTimeoutStateUpdater implements Runnable {
	final Setting setting;
	DownloadTimeoutStateUpdater(Setting s) {
		setting = s;
	}
	public void run() {
		setting.positiveButton.setEnabled(true);
		setting.positiveButton.setText("重试");
		setting.negativeButton.setEnabled(true);
		setting.negativeButton.setText("稍后再说");
		setting.sizeText.setText("下载超时，请重试！");
	}
}
