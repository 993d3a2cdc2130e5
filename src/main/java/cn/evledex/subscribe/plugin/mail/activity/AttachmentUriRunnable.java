/*
 * Defers activity.addAttachment(uri) until whatever thread or handler receives this runnable runs
 * it.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.net.Uri;

/**
 * 添加附件的线程
 */
class AttachmentUriRunnable implements Runnable{

	private TKComposeActivity activity = null;
	private Uri uri = null;

	AttachmentUriRunnable(TKComposeActivity context,Uri uri){
		this.activity = context;
		this.uri = uri;
	}

	public void run() {
		activity.addAttachment(uri);
	}
}
