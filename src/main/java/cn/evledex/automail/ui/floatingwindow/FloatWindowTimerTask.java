/*
 * On the service's Timer thread, each 500 ms tick adds to autoCloseTime and requests a close when
 * the mail app isn't foreground or time runs out.
 */
package cn.evledex.automail.ui.floatingwindow;

import android.util.Log;

import java.util.TimerTask;

class FloatWindowTimerTask extends TimerTask{
	
	final FloatWindowService service;
	
	FloatWindowTimerTask(FloatWindowService service){
		this.service = service;
	}
	
	@Override
	public void run() {
		this.service.autoCloseTime += 500;
		

		Log.d(this.service.logTag, "刷新界面  autoCloseTime = " + this.service.autoCloseTime);

		// Ticks run at 0, 500 … ms, so the 21st tick (10500) first passes 10000, about 10 s after
		// the last reset.
		if (!this.service.isAppInForeground(this.service.getApplicationContext()) || this.service.autoCloseTime > 10000L) {
			if (FloatWindowManager.isShowing()) {
				FloatWindowService.closeFloatWindow(this.service.getApplicationContext());
			}
		}
	}
	
}
