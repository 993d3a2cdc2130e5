/*
 * Unbindable service whose onCreate starts the SDK watcher; start commands only log and defer to
 * Service.
 */
package cn.evledex.grardservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GuardService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		System.out.println("dev:MyService onCreate");

		// Runs before super.onCreate; the singleton starts its watcher only once.
		GuardServiceSdk.getInstance().init(this);
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("dev:MyService onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
}
