package cn.evledex.framework.e.a;

import cn.evledex.framework.e.UploadEntity;
import cn.evledex.framework.net.HttpTask;

/**
 * Posts one request entity; execute() runs on the caller's thread, start() on a new one.
 */
public class RequestTask extends HttpPostTask implements HttpTask {

	public RequestTask(UploadEntity entity) {
		super(entity);
	}

	/**
	 * Returns at once; the result reaches the entity's callback from the new thread.
	 */
	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				execute();
			}
		}).start();
	}
}
