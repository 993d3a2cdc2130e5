/*
 * Repeating timer that keeps a DragListView scrolling one step per message while its autoScrolling
 * flag is set. The reverse flag fixes the direction for this handler's lifetime.
 */
package cn.evledex.subscribe.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DragDelayHandler extends Handler {
	final DragListView listView;
	
	boolean reverse;
	
	public DragDelayHandler(DragListView view, Looper l, boolean b) {
		this.listView = view;
		this.reverse = b;
	}

	public void scheduleUpdate(long delay) {
		Message msg = obtainMessage(0);
		sendMessageDelayed(msg, delay);
	}

	@Override
	public void handleMessage(Message msg) {
		if (this.listView.autoScrolling) {
			if (this.reverse) {
				this.listView.scrollBackward();
			} else {
				this.listView.scrollForward();
			}
			// Each step schedules the next after the list's scrollInterval; once autoScrolling is
			// false the next message stops the loop.
			scheduleUpdate(this.listView.scrollInterval);
		}
	}
}
