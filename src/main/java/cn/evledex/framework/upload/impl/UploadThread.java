package cn.evledex.framework.upload.impl;

import cn.evledex.framework.e.UploadEntity;
import cn.evledex.framework.e.a.HttpPostTask;

/**
 * Posts one entity; whoever holds it decides on which thread execute() runs.
 */
public class UploadThread extends HttpPostTask {

	public UploadThread(UploadEntity entity) {
		super(entity);
	}
}
