/*
 * A share-result listener that ignores image-ready and error events and stops the given
 * ScreenImageFetchService when onFinish arrives.
 */
package cn.evledex.subscribe.service;

import android.graphics.drawable.Drawable;

import cn.evledex.subscribe.utils.ShareResultListener;

class ServiceStopCallback implements ShareResultListener{
	final ScreenImageFetchService service;

	ServiceStopCallback(ScreenImageFetchService service){
		this.service = service;
	}

	@Override
	public void onImageReady(String identity, String imagePath, Drawable drawable) {
		
	}

	@Override
	public void onError(String key, Throwable errorReason, int eventType) {
		
	}

	/**
	 * Only the finish event stops the service; onError alone leaves it running.
	 */
	@Override
	public void onFinish() {
		service.stopSelf();
	}
	
}
