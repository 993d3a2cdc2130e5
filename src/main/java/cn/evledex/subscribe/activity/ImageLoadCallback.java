/*
 * Converts the outcome of an ImageLoadThread request into a message for the image detail
 * activity's loadMoreListener.
 */
package cn.evledex.subscribe.activity;

import android.os.Message;

import cn.evledex.subscribe.utils.MagazineCallback;

class ImageLoadCallback implements MagazineCallback {

	private final ImageLoadThread task;

	ImageLoadCallback(ImageLoadThread task) {
		this.task = task;
	}

	@Override
	public void onSuccess() {
		// Success sends pageNumber as what and failure sends displayMode, so the receiver can only
		// tell them apart by those two activity fields.
		Message message = new Message();
		message.what = task.activity.pageNumber;
		task.activity.loadMoreListener
				.sendMessage(message);
	}

	@Override
	public void onError(String msg) {
		Message message = new Message();
		message.what = task.activity.displayMode;
		task.activity.loadMoreListener
				.sendMessage(message);
	}
}
