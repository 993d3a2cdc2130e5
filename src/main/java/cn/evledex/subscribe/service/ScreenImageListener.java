package cn.evledex.subscribe.service;

import cn.evledex.subscribe.utils.CompleteListener;
import cn.evledex.subscribe.utils.ShareResultListener;

/**
 * When the image list could not be fetched, nothing is downloaded, so the service is stopped
 * through the observer at once; otherwise the downloads end it.
 */
class ScreenImageListener implements CompleteListener {
	final ScreenImageFetchService service;
	final ShareResultListener observer;

	ScreenImageListener(ScreenImageFetchService service, ShareResultListener observer) {
		this.service = service;
		this.observer = observer;
	}

	@Override
	public void onResult(String result) {
		if (!"Success".equals(result)) {
			observer.onFinish();
		}
	}
}
