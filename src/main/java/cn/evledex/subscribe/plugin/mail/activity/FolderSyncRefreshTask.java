/*
 * Runnable that FolderSyncListener posts after an update with a positive total; run has an empty
 * body.
 */
package cn.evledex.subscribe.plugin.mail.activity;

class FolderSyncRefreshTask implements Runnable {
	final FolderSyncListener owner;

	FolderSyncRefreshTask(FolderSyncListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
	}
}
