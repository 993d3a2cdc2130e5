/*
 * Prepares a looper on a new thread, then has fontHandler deliver the activity's requestCode
 * message one second later.
 */
package cn.evledex.subscribe.activity;

import android.os.Looper;

 class PageReadyThread extends Thread{

	final ContentDetailActivity activity;
	
	PageReadyThread(ContentDetailActivity activity) {
		this.activity = activity;
	}
	public void run() {
		
		Looper.prepare();
		activity.fontHandler.sendEmptyMessageDelayed(
				activity.requestCode, 1000L);
			
	}
}
