/*
 * Sets the used-cache label, reached through owner.parent.activity, to a zero size; it touches a
 * view, so it must run on the UI thread.
 */
package cn.evledex.subscribe.activity;

class CacheSizeResetTask implements Runnable {
	final ClearCacheRunnable owner;
	CacheSizeResetTask (ClearCacheRunnable r1) {
		owner = r1;
	}
	public void run() {
		owner.parent.activity.cacheText
				.setText("已用缓存：0.00Byte(s)");
	}
}
