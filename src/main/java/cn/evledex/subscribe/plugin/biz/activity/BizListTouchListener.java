/*
 * Touch listener that returns false for every event, so no event is consumed and the view's own
 * touch handling still runs.
 */
package cn.evledex.subscribe.plugin.biz.activity;

import android.view.MotionEvent;
import android.view.View;

class BizListTouchListener implements View.OnTouchListener{
	final BizListActivity activity;
	
	BizListTouchListener(BizListActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
