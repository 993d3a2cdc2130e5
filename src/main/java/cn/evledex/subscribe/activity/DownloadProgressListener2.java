/*
 * Receives download progress callbacks and forwards each one to the Setting activity, logging the
 * progress value before and after the update.
 */
package cn.evledex.subscribe.activity;

import android.util.Log;

import cn.evledex.fmk.appupdate.DownloadListener;

class DownloadProgressListener2 extends DownloadListener {
	final Setting setting;
	
	DownloadProgressListener2(Setting setting1) {
		setting = setting1;
	}

	@Override
	public void onProgress(int selectedItem, int progress) {
		Log.i((new StringBuilder()).append("down1").append("").toString(),
				(new StringBuilder()).append("progress====")
						.append(progress).toString());
		// Records on Setting which item is downloading, then passes that same index and the
		// progress value to updateProgress.
		setting.selectedItem = selectedItem;
		setting.updateProgress(selectedItem, progress);
		Log.i((new StringBuilder()).append("down2").append("").toString(),
				(new StringBuilder()).append("progress====")
						.append(progress).toString());
	}
}
