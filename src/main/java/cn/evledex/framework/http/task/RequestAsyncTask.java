package cn.evledex.framework.http.task;

import cn.evledex.framework.e.UploadEntity;
import cn.evledex.framework.e.a.RequestTask;

/**
 * Sends one request entity off the caller's thread; the entity's callback gets the result.
 */
public class RequestAsyncTask {
	private final RequestTask task;

	public RequestAsyncTask(UploadEntity entity) {
		task = new RequestTask(entity);
	}

	public void send() {
		task.start();
	}
}
