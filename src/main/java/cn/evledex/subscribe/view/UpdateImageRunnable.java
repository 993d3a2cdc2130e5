/*
 * Runs on the UI thread after ImageLoadThread loads a bitmap: scales the view to the item width,
 * shows the bitmap and announces the new size.
 */
package cn.evledex.subscribe.view;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import cn.evledex.subscribe.global.MessageDispatcher;

class UpdateImageRunnable implements Runnable {
	final ImageLoadThread owner;
	final Handler handler;

	UpdateImageRunnable(ImageLoadThread owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	public void run() {
		if (this.owner.view.bitmap != null) {
			int width = this.owner.view.bitmap.getWidth();
			int height = this.owner.view.bitmap.getHeight();
			ViewGroup.LayoutParams params = this.owner.view
					.getLayoutParams();
			// Keeps the aspect ratio at the item width; a 400 by 300 bitmap at size 200 gets
			// height 300 * 200 / 400 = 150.
			height = height * this.owner.view.itemInfo.getSize()
					/ width;
			if (params == null) {
				params = new ViewGroup.LayoutParams(
						this.owner.view.itemInfo.getSize(),
						height);
			} else {
				params.width = this.owner.view.itemInfo.getSize();
				params.height = height;
			}
			// Replaces the loading padding with a one-pixel right and bottom gap.
			this.owner.view.setPadding(0, 0, 1, 1);
			this.owner.view.setLayoutParams(params);
			this.owner.view.setImageBitmap(this.owner.view.bitmap);
			// Reports the bitmap's original width together with the scaled height, under what
			// 65538.
			Message message = this.handler.obtainMessage(
					65538, width,
					height, this.owner.view);
			MessageDispatcher.getInstance().send(message);
		}
	}
}
