/*
 * Runnable run on the UI thread that adds a bubble view to a ComposeRelativeLayout at an index
 * equal to its item count.
 */
package cn.evledex.subscribe.plugin.mail.bubbleview.framelayout;

import android.view.View;

class ComposeAddViewTask implements Runnable {

	final ComposeRelativeLayout layout;
	final View view;
	
	ComposeAddViewTask(ComposeRelativeLayout layout, View view) {
		this.layout = layout;
		this.view = view;
	}

	public void run() {
		layout.addView(view, layout.items.size());
	}
}
