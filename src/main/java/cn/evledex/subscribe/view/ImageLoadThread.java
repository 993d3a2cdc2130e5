/*
 * Background loader that fills a FlowView's image: it shows a padded loading animation, tries the
 * local image cache, downloads on a miss, and hands the bitmap to UpdateImageRunnable on the UI
 * thread. Size notices go out through the shared MessageDispatcher with what 65538, first for the
 * square placeholder and later for the loaded size. When MailDataStore has no record for the URL
 * and item, or a download ran, it records the file path and size there and updates SubscribeStore.
 * Nothing happens when the view has no itemInfo.
 */
package cn.evledex.subscribe.view;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import cn.evledex.subscribe.database.MailDataStore;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.utils.ContentStorage;

class ImageLoadThread extends Thread {
	final FlowView view;

	ImageLoadThread(FlowView view) {
		this.view = view;
	}

	@Override
	public void run() {
		ViewGroup.LayoutParams layoutParams;
		if (view.itemInfo != null) {
			Handler handler = MessageDispatcher.getInstance().getHandler();

			view.setTag(view.itemInfo.getUrl());

			layoutParams = view.getLayoutParams();

			// A view without layout params gets a square of the item size.
			if (layoutParams == null)
				layoutParams = new ViewGroup.LayoutParams(
						view.itemInfo.getSize(), view.itemInfo
								.getSize());

			// Each side is padded by two fifths of the size, shrinking the animation; for size 100
			// the padding is (100 << 1) / 5 = 40.
			int padding = (view.itemInfo.getSize() << 1) / 5;

			view.setPadding(padding, padding, padding, padding);
			view.setLayoutParams(layoutParams);

			final AnimationDrawable loadingAnimation = view.createLoadingAnimation();
			view.setImageDrawable(loadingAnimation);
			StartAnimationRunnable animationRunnable = new StartAnimationRunnable(
					this, loadingAnimation);
			// The animation is started 50 ms later through the dispatcher's handler rather than
			// from this worker thread.
			handler.postDelayed(animationRunnable, 50L);

			// Announces the placeholder as size by size, with the view as the message object.
			Message message = handler.obtainMessage(
					65538, view.itemInfo.getSize(),
					view.itemInfo.getSize(), view);
			MessageDispatcher.getInstance().send(message);

			Drawable drawable = null;
			BitmapDrawable bitmapDrawable = null;

			String url = view.itemInfo.getUrl();
			// 需要写入缓存记录的本地文件路径
			String store = null;

			try {
				// Any exception while reading the cache counts as a miss.
				drawable = ContentStorage.loadImageDrawable(url);
			} catch (Exception ex) {
				Log.i("FlowView", "图片[" + url + "] 未缓存至本地");
				drawable = null;
			}

			MailDataStore mailDataStore = new MailDataStore(view.context);

			// Without a record the file must be recorded once loaded; its path is the cache
			// directory plus the URL's hashed path.
			if (mailDataStore.getLatestValue(url,
					view.itemInfo.getItemId()) == null) {
				String tempPath = ContentStorage
						.buildHashedPath(url);
				store = ContentStorage.imgCacheDir + tempPath;
			}

			if (drawable == null) {
				try {
					// A download replaces store with the returned path; any Throwable,
					// out-of-memory errors included, is printed, a garbage collection is
					// requested, and the drawable stays null.
					store = ContentStorage.downloadImage(url);

					drawable = ContentStorage.loadImageDrawable(url);
				} catch (Throwable t) {
					t.printStackTrace();
					System.gc();
					System.runFinalization();
				}
			}

			if (drawable != null) {
				// The bitmap is kept on the view so UpdateImageRunnable can size and show it.
				bitmapDrawable = (BitmapDrawable) drawable;
				view.bitmap = bitmapDrawable.getBitmap();
				// Layout and image changes must happen on the UI thread, so they go through the
				// host Activity, which view.context has to be.
				UpdateImageRunnable runnable = new UpdateImageRunnable(this,
						handler);
				((Activity) view.context).runOnUiThread(runnable);

				if (store != null) {
					Log.i("zhoulin", "保存图片");
					long size = ContentStorage
							.getFileSize(store);

					ContentValues values = new ContentValues();
					values.put("image_url", view.itemInfo.getUrl());
					values.put("image_filepath", store);
					values.put("size", Long.valueOf(size));
					values.put("itemid", Integer.valueOf(view.itemInfo.getItemId()));
					mailDataStore.insertValues(values);

					SubscribeStore subscribeStore = new SubscribeStore(
							view.context);
					// The long size is cast to int here, so a size above 2147483647 bytes would
					// wrap.
					subscribeStore.updateFilePath(
							(int) size, Integer.toString(view.itemInfo.getItemId()));
				}
			}
		}
	}
}
