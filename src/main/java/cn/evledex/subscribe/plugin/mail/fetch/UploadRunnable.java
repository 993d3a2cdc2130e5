/*
 * Runs AttachmentUploader.upload off the caller's thread, using a File built from the path in the
 * attachment's folderId.
 */
package cn.evledex.subscribe.plugin.mail.fetch;

import java.io.File;

class UploadRunnable implements Runnable{
	final AttachmentUploader uploader;
	UploadRunnable(AttachmentUploader uploader){
		this.uploader = uploader;
	}
	@Override
	public void run() {
		uploader.upload(new File(uploader.attachment.folderId));
	}
	
}
