/*
 * Loads one image off the UI thread, trying local storage first. It caches the result in the
 * loader's soft-reference map keyed by URL, and if a callback is set it posts the result to the UI
 * thread through an ImageFetchDeliverTask.
 */
package cn.evledex.subscribe.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.List;

class ImageFetchThread extends Thread
{
	final AsyncImageLoader loader;
	private List<String> urls;
	ImageCallback callback;
	
	public ImageFetchThread(AsyncImageLoader r, List url, ImageCallback imageCallback)
	{
		super();
		this.loader = r;
		this.urls = url;
		this.callback = imageCallback;
	}
		
	@Override
	public void run()
	{
		super.run();
		// Only the first URL is used, so the list must hold at least one.
		String url = urls.get(0);
		final Drawable bitmap = AsyncImageLoader.loadImageFromLocalFirst(loader.context, url);
		final String murl = url;
		loader.cache.put(murl, new SoftReference<Drawable>(bitmap));
		
		if (callback != null)
		{
			// Whenever a callback is set, the loader's context must be an Activity.
			Activity ac = (Activity) loader.context;
			ac.runOnUiThread(new ImageFetchDeliverTask(this, bitmap, murl));
		}
	}
	
}
