/*
 * Runnable that changeTitle posts to the UI thread, where it sets the given text as the top bar
 * title.
 */
package cn.evledex.subscribe.plugin.biz.utils;

class TitleUpdater implements Runnable {
	
	final PayObject payObject;
	
	final String title;
	
	TitleUpdater(PayObject payObject, String title) {
		this.payObject = payObject;
		this.title = title;
	}
	
	public void run() {
		payObject.topBar.setTitle(title);
	}
}
