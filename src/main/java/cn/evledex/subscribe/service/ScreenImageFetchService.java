/*
 * On each start with a network connection, asks ScreenImageCache to fetch the screen image list.
 * It passes a ServiceStopCallback tied to this service and a ScreenImageListener built on that
 * callback. Without a network it stops itself at once.
 */
package cn.evledex.subscribe.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.evledex.subscribe.utils.ScreenImageCache;
import cn.evledex.subscribe.utils.SubscribeUtils;

public class ScreenImageFetchService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		Log.i("ScreenImageFetchService", "ScreenImageFetchService.onDestroy");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("ScreenImageFetchService", "ScreenImageFetchService111.onStartCommand");

		int result;
		// stopSelf only requests the stop; super.onStartCommand is still called to supply the
		// return value.
		if (!SubscribeUtils.isNetworkConnected(this)) {
			this.stopSelf();
			result = super.onStartCommand(intent, flags, startId);
			return result;
		}

		final ServiceStopCallback dataObserver = new ServiceStopCallback(this);

		final ScreenImageListener listener = new ScreenImageListener(this, dataObserver);

		ScreenImageCache.fetchScreenImageList(this, listener, dataObserver);

		result = super.onStartCommand(intent, flags, startId);
		return result;
	}

}
