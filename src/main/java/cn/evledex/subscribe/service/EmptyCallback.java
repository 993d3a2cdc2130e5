/*
 * Callback that ignores the reply; fetchLogs uses it when only sending the request matters.
 */
package cn.evledex.subscribe.service;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

final class EmptyCallback implements UploadCallback {
	@Override
	public void onFinish(UploadEntity entity) {
	}
}
