/*
 * Prepares a looper on a new thread, then asks contentObserver to deliver the activity's
 * requestCode message one second later.
 */
package cn.evledex.subscribe.activity;

import android.os.Looper;

 class ImagePageReadyThread extends Thread{
	 
		final ContentIMGDetailActivity activity;
		
		 ImagePageReadyThread(ContentIMGDetailActivity activity) {
			this.activity = activity;
		}
		 public void run() {
			 Looper.prepare();
             activity.contentObserver.sendEmptyMessageDelayed(
            		 activity.requestCode, 1000L);
		}	 
}
