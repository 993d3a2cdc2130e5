/*
 * Converts the outcome of a ContentLoadThread request into a message for the ContentDetailActivity
 * helper handler.
 */
package cn.evledex.subscribe.activity;

import android.os.Message;

import cn.evledex.subscribe.utils.MagazineCallback;

class ContentLoadCallback implements MagazineCallback {

	private final ContentLoadThread task;

	ContentLoadCallback(ContentLoadThread task) {
		this.task = task;
	}

	@Override
	public void onSuccess() {
		// Success sends the activity's sortIndex as what and failure sends its pageSize, so the
		// receiver tells them apart only by those two field values.
		Message message = new Message();
		message.what = task.activity.sortIndex;
		task.activity.helper
				.sendMessage(message);
	}

	@Override
	public void onError(String msg) {
		Message message = new Message();
		message.what = task.activity.pageSize;
		task.activity.helper
				.sendMessage(message);
	}
}
