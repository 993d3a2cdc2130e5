/*
 * A Binder that only carries a TimerPullService reference in a package-visible field.
 */
package cn.evledex.subscribe.service;

import android.os.Binder;

public class TimerPullBinder extends Binder {
	final TimerPullService service;

	public TimerPullBinder(TimerPullService service) {
		this.service = service;
	}
}
