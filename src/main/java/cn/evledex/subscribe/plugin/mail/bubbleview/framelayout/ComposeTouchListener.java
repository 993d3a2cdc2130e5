/*
 * Toggles a bubble's selected state each time a touch ends; returning false leaves the event
 * unconsumed, so the view's own touch and click handling still run.
 */
package cn.evledex.subscribe.plugin.mail.bubbleview.framelayout;

import android.view.MotionEvent;
import android.view.View;

class ComposeTouchListener implements View.OnTouchListener {

	final ComposeRelativeLayout layout;

	ComposeTouchListener(ComposeRelativeLayout layout) {
		this.layout = layout;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if(!v.isSelected()) {
					v.setSelected(true);
				}
				else{
					v.setSelected(false);
				}
				break;
			default:
				break;
		}
		return false;
	}
}
