/*
 * Follows the same flow as ImageFetchThread but loads through AsyncImageLoader.loadImage. It
 * caches the drawable by URL and delivers it to the UI thread through an ImageLoadDeliverTask.
 */
package cn.evledex.subscribe.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.List;

class ImageLoadThread extends Thread{

	final AsyncImageLoader loader;
	
	private List<String> urls;
	
	ImageCallback callback;
	
	public ImageLoadThread(AsyncImageLoader loader, List url, ImageCallback imageCallback){
		super();
		this.loader = loader;
		this.urls = url;
		this.callback = imageCallback;
	}
		
	@Override
	public void run() {
		super.run();
			// Only the first URL is used, so the list must hold at least one.
			String url = urls.get(0);
			final Drawable bitmap = AsyncImageLoader.loadImage(loader.context,url);
			final String murl = url;
			loader.cache.put(murl, new SoftReference<Drawable>(bitmap));
				
			if(callback != null){
					// Whenever a callback is set, the loader's context must be an Activity.
					Activity ac = (Activity) loader.context;
					ac.runOnUiThread(new ImageLoadDeliverTask(this,bitmap,murl));
			}
	}
	
}
