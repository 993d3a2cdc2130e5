package com.evledex.thinkmail.lib.mail.contact.personal;

/**
 * Background task that performs one full contact sync by calling LocalContactSyncService.syncAll.
 */
class SyncRunnable implements Runnable {
	final SyncHandler handler;
	
	SyncRunnable(SyncHandler syncHandler){
		handler = syncHandler;
	}

	@Override
	public void run() {
		LocalContactSyncService.syncAll();
	}
}
