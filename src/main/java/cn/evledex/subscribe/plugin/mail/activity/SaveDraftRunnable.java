/*
 * Starts a new SaveDraftTask on each run, because an AsyncTask instance can be executed only once.
 */
package cn.evledex.subscribe.plugin.mail.activity;

/**
 * 保存草稿线程
 * 
 */
class SaveDraftRunnable implements Runnable{

	private TKComposeActivity activity = null;

	SaveDraftRunnable(TKComposeActivity context){
		super();
		this.activity = context;
	}

	@Override
	public void run() {
			new SaveDraftTask(activity).execute();
	}
}
