/*
 * Handler subclass holding the FloatWindowToast that creates it; that toast clears its queued
 * messages with what 2 on dismiss.
 */
package cn.evledex.automail.ui.floatingwindow;

import android.os.Handler;
import android.os.Message;

class FloatWindowHandler extends Handler {
	
	final FloatWindowToast floatWindow;
	
	FloatWindowHandler(FloatWindowToast floatWindow){
		this.floatWindow = floatWindow;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
	}

}
