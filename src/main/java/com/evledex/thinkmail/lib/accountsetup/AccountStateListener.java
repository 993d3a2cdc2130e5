/*
 * Tracks mail-controller activity for one listener: which account and folder are synchronizing,
 * header sync, outgoing sends, pending-command processing and sync progress counts. Each
 * controller callback updates these fields and then calls refresh(), an empty hook that subclasses
 * can override to redraw; synchronizeMailboxProgress alone stores its counts without calling it.
 * RefreshReceiver also calls refresh() when it receives a broadcast.
 */
package com.evledex.thinkmail.lib.accountsetup;

import android.content.BroadcastReceiver;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountEvent;
import com.evledex.thinkmail.lib.controller.ControllerListener;

public class AccountStateListener extends ControllerListener
{
	private Account account = null;
	private String folderName = null;
	private String pendingFolder = null;
	/**
	 * Holds the syncing account's description, not its UUID; it is set when a mailbox sync starts
	 * and cleared when that sync finishes or fails.
	 */
	private String accountUuid = null;
	private String messageUid = null;
	/**
	 * progress and total are reset to 0 at sync start, at header-sync finish and at
	 * pending-command processing, and are overwritten by the two progress callbacks.
	 */
	private int progress = 0;
	private int total = 0;
	private String selectedUid = null;
	private String errorMessage = null;
	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
	
	public void refresh()
	{
	}
	
	@Override
	public void synchronizeMailboxFinished(Account account2, String folder, int completed, int total2) 
	{
		accountUuid = null;
		folderName = null;
		account = null;
		refresh();
	}
	
	@Override
	public void synchronizeMailboxFailed(Account account2, String folder, String message) 
	{
		accountUuid = null;
		folderName = null;
		account = null;
		refresh();
	}
	
	@Override
	public void onAccountEvent(AccountEvent event) 
	{
		refresh();
	}
	
	@Override
	public void commandCompleted() 
	{
		refresh();
	}
	
	@Override
	public void synchronizeMailboxStarted(Account account2, String folder) 
	{
		accountUuid = account2.getDescription();
		folderName = folder;
		account = account2;
		progress = 0;
		total = 0;
		refresh();
	}
	
	@Override
	public void synchronizeMailboxHeadersFinished(Account account2, String folder, int completed, int total2)
	{
		pendingFolder = null;
		progress = 0;
		total = 0;
		refresh();
	}
	
	@Override
	public void sendPendingMessagesCompleted(Account account2) 
	{
		messageUid = null;
		refresh();
	}
	
	@Override
	public void synchronizeMailboxHeadersStarted(Account account2, String folder) 
	{
		pendingFolder = folder;
		refresh();
	}
	
	@Override
	public void synchronizeMailboxHeadersProgress(Account account2, String folder, int completed, int total2) 
	{
		refresh();
	}
	
	@Override
	public void sendPendingMessagesStarted(Account account) 
	{
		messageUid = account.getDescription();
		refresh();
	}
	
	/**
	 * Records the counts without calling refresh(), so they only show at the next callback that
	 * refreshes, such as synchronizeMailboxUpdateProgress.
	 */
	@Override
	public void synchronizeMailboxProgress(Account account2, String folder, int completed, int total2) 
	{
		progress = completed;
		total = total2;
	}
	
	@Override
	public void sendPendingMessagesFailed(Account account) 
	{
		messageUid = null;
		refresh();
	}
	
	@Override
	public void synchronizeMailboxUpdateProgress(Account account2, String folder, int completed, int total2) 
	{
		progress = completed;
		total = total2;
		refresh();
	}
	
	@Override
	public void pendingCommandStarted(Account account2, String err) 
	{
		// Keeps the string passed with the started command until pendingCommandCompleted clears
		// it.
		errorMessage = err;
		refresh();
	}
	
	@Override
	public void pendingCommandsProcessing(Account account2) 
	{
		selectedUid = account2.getDescription();
		progress = 0;
		total = 0;
		refresh();
	}
	
	@Override
	public void pendingCommandCompleted(Account account2, String folder) 
	{
		errorMessage = null;
		refresh();
	}
	
	
	@Override
	public void pendingCommandsFinished(Account account2) 
	{
		selectedUid = null;
		refresh();
	}
}
