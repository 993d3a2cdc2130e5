/*
 * Upload callback that ignores the finished entity and posts ListLoadUiTask, so the activity
 * reloads its column buttons on the UI thread.
 */
package cn.evledex.subscribe.plugin.biz.activity;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;

class ListLoadCallback implements UploadCallback{
	final BizListActivity activity;
	
	ListLoadCallback(BizListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFinish(final UploadEntity entity) {
		activity.runOnUiThread(new ListLoadUiTask(this));
	}

}
