/*
 * Lays out the address views after entries were added without layout. The flag decides whether
 * sendAddressView is included; ccAddressView is laid out on every run.
 */
package cn.evledex.subscribe.plugin.mail.activity;

/**
 * 刷新收件人和抄送人列表
 */
class ReadMailRefresher implements Runnable {

	public boolean loadAttachments;
	final ReadMailActivity	activity;
	public ReadMailRefresher(ReadMailActivity context, boolean isAttachments){
	    this.activity = context;
	    loadAttachments = isAttachments;
	}

    public void run() {
    	if(loadAttachments){
    		activity.sendAddressView.layoutChildren();
    	}
    	activity.ccAddressView.layoutChildren();
    }
}
