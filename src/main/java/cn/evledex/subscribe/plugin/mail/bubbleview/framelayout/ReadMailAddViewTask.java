/*
 * Runnable that adds a bubble view to a ReadMailRelativeLayout at items.size()-1, the index of the
 * entry just added.
 */
package cn.evledex.subscribe.plugin.mail.bubbleview.framelayout;

import android.view.View;

class ReadMailAddViewTask implements Runnable {
	final ReadMailRelativeLayout layout;
	final View view;

	ReadMailAddViewTask(ReadMailRelativeLayout layout, View view) {
		this.layout = layout;
		this.view = view;
	}

	public void run() {
		layout.addView(view, layout.items.size()-1);
	}
}
