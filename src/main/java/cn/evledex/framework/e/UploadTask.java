/*
 * Template for a synchronous upload whose subclasses supply transfer and onError.
 */
package cn.evledex.framework.e;

import java.io.IOException;

public abstract class UploadTask {
	protected UploadEntity entity;

	public UploadTask(UploadEntity entity) {
		this.entity = entity;
	}

	/**
	 * 执行上传，同步
	 */
	public final void execute() {
		try {
			entity.prepare();
			transfer();
		} catch (IOException e) {
			onError(e);
		}
		// Runs after success or after an IOException, so the listener sees the final status; other
		// exceptions skip it.
		entity.notifyListener();
	}

	/**待子类实现体*/
	abstract protected void transfer() throws IOException;

	/**待子类实现体*/
	abstract protected void onError(IOException e);
}
