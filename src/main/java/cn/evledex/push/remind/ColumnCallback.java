/*
 * Upload callback handed to the article sync task that ColumnRemind.loadColumn starts; it keeps a
 * reference to that reminder.
 */
package cn.evledex.push.remind;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

class ColumnCallback implements UploadCallback {
	ColumnCallback(ColumnRemind columnRemind) {
		this.owner = columnRemind;
	}

	final private ColumnRemind owner;

	@Override
	public void onFinish(UploadEntity entity) {
	}
}
