/*
 * Posted to the UI thread by ImageFetchThread, it hands the drawable and its URL to the callback
 * held by that thread.
 */
package cn.evledex.subscribe.utils;

import android.graphics.drawable.Drawable;

class ImageFetchDeliverTask implements Runnable
{
	final ImageFetchThread thread;
	final Drawable drawable;
	final String url;
	
	ImageFetchDeliverTask(ImageFetchThread p, Drawable target, String src)
	{
		thread = p;
		drawable = target;
		url = src;
	}
	
	@Override
	public void run()
	{
		thread.callback.onImageLoaded(drawable, url);
	}
	
}
